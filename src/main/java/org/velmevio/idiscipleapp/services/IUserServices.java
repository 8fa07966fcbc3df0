package org.velmevio.idiscipleapp.services;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.ToDoItemData;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.UserChannelResume;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

/**
 * Services of the user resource: profile, library lists, to-do items, favourite charities and
 * the channel resume point. Each call returns null while the request is on its way; the reply
 * reaches the listener.
 */
public interface IUserServices extends IService {

    WebServiceResponse<User> postUserProfile(User user, Context context, ITaskResponseListener listener);

    WebServiceResponse<User> readUser(String username, Context context, ITaskResponseListener listener);

    WebServiceResponse<User> updateCurrentUser(User user, Context context, ITaskResponseListener listener);

    WebServiceResponse<User> readCurrentUser(Context context, ITaskResponseListener listener);

    WebServiceResponse<List<TrayItem>> readLibrary(String username, Context context, ITaskResponseListener listener);

    WebServiceResponse<List<TrayItem>> readFavorites(String username, Context context, ITaskResponseListener listener);

    WebServiceResponse<List<TrayItem>> readPremium(String username, Context context, ITaskResponseListener listener);

    WebServiceResponse<List<TrayItem>> readBooks(String username, Context context, ITaskResponseListener listener);

    WebServiceResponse<List<ToDoItemData>> readTodoItems(Object ids, Context context, ITaskResponseListener listener);

    WebServiceResponse<List<ToDoItemData>> commitTodoItemsProcessing(Object ids, Context context,
                                                                    ITaskResponseListener listener);

    WebServiceResponse<User> createFavoriteCharity(Context context, ITaskResponseListener listener,
                                                   int userOrganizationId, int charityId);

    WebServiceResponse<User> deleteFavoriteCharity(Context context, ITaskResponseListener listener,
                                                   int userOrganizationId, int organizationId);

    WebServiceResponse<UserChannelResume> getChannelResume(Context context, ITaskResponseListener listener,
                                                           int channelId);

    WebServiceResponse<Object> updateChannelResume(Context context, ITaskResponseListener listener,
                                                   UserChannelResume resume);
}
