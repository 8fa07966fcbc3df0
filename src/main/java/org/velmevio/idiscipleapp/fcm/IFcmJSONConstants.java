/*
 * Collects string constants in an interface, among them two title keys that differ only in letter
 * case.
 */
package org.velmevio.idiscipleapp.fcm;

public interface IFcmJSONConstants {
    String JSON_TODO = "todolist";
    String JSON_MSG = "message";
    String JSON_TITLE_LC = "title";
    String JSON_TITLE = "Title";
    String JSON_ACTION = "action";
    String JSON_ACTION_DEEP_LINKING = "action_deep_linking";
    String JSON_MESSAGE_ID = "messageId";
}
