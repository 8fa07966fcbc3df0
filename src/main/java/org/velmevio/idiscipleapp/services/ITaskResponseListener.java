package org.velmevio.idiscipleapp.services;

/**
 * Receives the raw reply of a web service call. ServiceOperationVolley calls it with the JSON
 * text of the reply (or of a locally built error reply) and the context of the call as extra.
 */
public interface ITaskResponseListener {

    /**
     * @param response JSON text of the reply
     * @param data     extra data of the call, usually the context that made it
     */
    void onTaskResponse(String response, Object data);
}
