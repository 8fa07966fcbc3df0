package org.velmevio.idiscipleapp.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.models.Answer;
import org.velmevio.idiscipleapp.models.Question;
import org.velmevio.idiscipleapp.models.Questionnaire;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The question walk of QuestionsActivity: a single answer that holds questions opens them next; when a list of
 * questions runs out, the walk resumes after the question that opened it, up through every level; null at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireControllerTest {

    // The questionnaire as the server sends it (v7/questionnaires/{id}): answers may hold their own questions
    private static final String QUESTIONNAIRE = "{\"Id\":11,\"Questions\":["
            + "{\"TheQuestion\":\"Children?\",\"Answers\":[{\"Id\":1,\"TheAnswer\":\"No\"},{\"Id\":2,\"TheAnswer\":\"Yes\","
            + "  \"Questions\":[{\"TheQuestion\":\"Ages?\",\"Answers\":[{\"Id\":3},{\"Id\":4}]},"
            + "    {\"TheQuestion\":\"School?\",\"Answers\":[{\"Id\":7,\"Questions\":[{\"TheQuestion\":\"Curriculum?\","
            + "      \"Answers\":[{\"Id\":9}]}]},{\"Id\":8}]}]}]},"
            + "{\"TheQuestion\":\"Marital status?\",\"Answers\":[{\"Id\":10},{\"Id\":11}]},"
            + "{\"TheQuestion\":\"Topics?\",\"Answers\":[{\"Id\":20},{\"Id\":21},{\"Id\":22,"
            + "  \"Questions\":[{\"TheQuestion\":\"Which worship?\",\"Answers\":[{\"Id\":30}]}]}]}]}";

    @Test
    public void walkGoesDownTheChosenAnswersQuestionsAndBackUpEveryLevel() {
        QuestionnaireController walk = controller();
        List<String> asked = new ArrayList<>();
        asked.add(walk.getFirst().getQuestion());
        asked.add(next(walk, 2));        // Yes: its two questions come next
        asked.add(next(walk, 3, 4));     // several answers: along the same list
        asked.add(next(walk, 7));        // an answer two levels down
        asked.add(next(walk, 9));        // end of two nested lists: back to the top list after "Children?"
        asked.add(next(walk, 10));
        assertEquals(Arrays.asList("Children?", "Ages?", "School?", "Curriculum?", "Marital status?", "Topics?"), asked);
        assertNull(walk.getNext(answers(walk, 20, 21)));
        assertEquals(Arrays.asList(2, 3, 4, 7, 9, 10, 20, 21), Utilities.convertToArray(walk.getAnswers()));

        walk = controller();
        walk.getFirst();
        assertEquals("an answer without questions moves on", "Marital status?", next(walk, 1));
        assertEquals("Topics?", next(walk, 11));
        assertEquals("the last question's follow-up", "Which worship?", next(walk, 22));
        assertNull(walk.getNext(answers(walk, 30)));

        QuestionnaireController empty = new QuestionnaireController();
        empty.setQuestionnaire(new Gson().fromJson("{\"Id\":12,\"Questions\":[]}", Questionnaire.class));
        assertNull(empty.getFirst());
    }

    private static QuestionnaireController controller() {
        QuestionnaireController controller = new QuestionnaireController();
        controller.setQuestionnaire(new Gson().fromJson(QUESTIONNAIRE, Questionnaire.class));
        return controller;
    }

    private static String next(final QuestionnaireController walk, final int... ids) {
        Question question = walk.getNext(answers(walk, ids));
        return question == null ? null : question.getQuestion();
    }

    /** The answers of the current question with these ids, as the question's fragment hands them on. */
    private static List<Answer> answers(final QuestionnaireController walk, final int... ids) {
        List<Answer> chosen = new ArrayList<>();
        for (int id : ids) {
            for (Answer answer : walk.getCurrentQuestion().getAnswers()) {
                if (answer.getId() == id) {
                    chosen.add(answer);
                }
            }
        }
        assertEquals(ids.length, chosen.size());
        return chosen;
    }
}
