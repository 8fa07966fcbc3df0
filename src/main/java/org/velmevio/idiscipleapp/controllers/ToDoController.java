package org.velmevio.idiscipleapp.controllers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velmevio.idiscipleapp.models.ToDoItem;
import org.velmevio.idiscipleapp.models.ToDoItemData;
import org.velmevio.idiscipleapp.models.ToDoItemLanguage;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.util.FeedChangeCommand;
import org.velmevio.idiscipleapp.util.LanguageChangeCommand;

/**
 * A static-only dispatcher for to-do events, keyed by their event type.
 */
public final class ToDoController {
    private static final String TAG = ToDoController.class.getSimpleName();

    private static final String EVENT_TYPE = "EventType";
    private static final String EVENT_DATA = "EventData";

    // don't allow instances of this
    private ToDoController() {
    }

    /**
     * Handle todo request.
     *
     * @param context  activity context
     * @param todoItem the todo item to handle
     */
    public static void handleToDoEvent(final Context context, final ToDoItemData todoItem) {
        Log.d(TAG, "handleToDoEvent(Context, ToDoItemData)");
        String eventType = todoItem.getEventType();
        String eventData = todoItem.getEventData();
        Log.d(TAG, "handleToDoEvent():eventType=" + eventType + "eventData=" + eventData);
        processToDoImpl(context, eventType, eventData);
    }

    /**
     * Handle todo request.
     *
     * @param context  activity context
     * @param todoItem the todo item to handle, as a map
     */
    public static void handleToDoEvent(final Context context, final Map todoItem) {
        Log.d(TAG, "handleToDoEvent(Context, Map)");
        // Gson reads numbers in an untyped map as Double, so the value is truncated to int to get
        // "7" rather than "7.0". A missing EventType fails on unboxing.
        String eventType = "" + (int) ((double) todoItem.get(EVENT_TYPE));
        // EventData must be a JSON string here, or the cast fails.
        String eventData = (String) todoItem.get(EVENT_DATA);
        Log.d(TAG, "handleToDoEvent():eventType=" + eventType + "eventData=" + eventData);
        processToDoImpl(context, eventType, eventData);
    }

    /**
     * Find the questionnaire's id in the todo list if it is there. Return the id if there is an
     * event otherwise send null.
     */
    public static String getQuestionnaireEvent() {
        Log.d(TAG, "getQuestionnaireEvent()");
        // The event name must match exactly, including case.
        List<ToDoItem<?>> list = findToDoItems("Questionnaire");
        if (list.size() > 0) {
            // Only the first matching item is used. Its data arrives as a Gson LinkedTreeMap with
            // Id as a Double, so 12.0 becomes "12".
            return String.valueOf(((Double) ((LinkedTreeMap) list.get(0).getData()).get("Id")).intValue());
        } else {
            return null;
        }
    }

    private static void processToDoImpl(final Context context, final String eventType, final String eventData) {
        Log.d(TAG, "processToDoImpl()");

        // eventType=7: the data holds the id of the new language to be used.
        // eventType=1: the user's feeds changed.
        switch (eventType) {
            case "7":
                Log.d(TAG, "processToDoImpl():processLanguageChange");
                processLanguageChange(context, eventData);
                break;
            case "1":
                Log.d(TAG, "processToDoImpl():processLanguageChange");
                processFeedChange(context, eventData);
                break;
            default:
                break;
        }
    }

    private static void processLanguageChange(final Context context, final String event) {
        Log.d(TAG, "processLanguageChange(): event=" + event);

        // - instantiate a toDoItemLanguage from event which is the ToDoItemData.data property
        // - send the new language off to the language change command
        ToDoItemLanguage data = new Gson().fromJson(event, ToDoItemLanguage.class);
        LanguageChangeCommand command = new LanguageChangeCommand();
        command.setNewLanguage(data.getLanguageId());
        // Failures are only logged and never reach the caller.
        try {
            command.execute(context);
        } catch (CommandException e) {
            e.printStackTrace();
            Log.e(TAG, "Language command failed for reason:" + e.getMessage());
        }
    }

    private static void processFeedChange(final Context context, final String event) {
        Log.d(TAG, "processFeedChange(): event=" + event);

        // The event data is logged but not passed to the command.
        FeedChangeCommand command = new FeedChangeCommand();

        try {
            command.execute(context);
        } catch (CommandException e) {
            e.printStackTrace();
            Log.e(TAG, "Feed change command failed for reason:" + e.getMessage());
        }
    }

    /**
     * Find all items of specified type is todo items.
     *
     * @param type the type of items to find
     * @return the list of todo items or empty list
     */
    private static List<ToDoItem<?>> findToDoItems(final String type) {
        List<ToDoItem<?>> todos = new ArrayList<>();
        List<ToDoItem<?>> items = UserProfileController.getToDoInstance();

        for (int i = 0; i < items.size(); i++) {
            ToDoItem<?> item = items.get(i);
            // Every item must have a non-null event name, or this comparison throws.
            if (item.getEvent().compareTo(type) == 0) {
                todos.add(items.get(i));
            }
        }

        return todos;
    }
}
