/*
 * Generic envelope for web service replies: a payload of type T under Data, a minimum version
 * number, a status block and a list of to-do items, each read by Gson from its named key. Status
 * and to-do list start non-null, so a reply that omits those keys still yields a default status
 * and an empty list.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WebServiceResponse<T> {

    @SerializedName("Data")
    private T _data;

    @SerializedName("MinimumVersion")
    private int _minVersionNumber;

    @SerializedName("Status")
    private WebServiceStatus _status = new WebServiceStatus();
    @SerializedName("ToDo")
    private List<ToDoItem<?>> _todoItems = new ArrayList<ToDoItem<?>>();

    public final WebServiceStatus getStatus() {
        return _status;
    }

    public final void setStatus(final WebServiceStatus status) {
        _status = status;
    }

    public final T getData() {
        return _data;
    }

    public final void setData(final T data) {
        _data = data;
    }

    public final List<ToDoItem<?>> getTodoItems() {
        return _todoItems;
    }

    public final void setTodoItems(final List<ToDoItem<?>> todoItems) {
        _todoItems = todoItems;
    }

    public final int getMinVersionNumber() {
        return _minVersionNumber;
    }

    public final void setMinVersionNumber(final int versionNumber) {
        _minVersionNumber = versionNumber;
    }

}
