/*
 * Builds the relative request paths for user endpoints and passes each one, with an optional body,
 * to the inherited callWebService, which returns a typed WebServiceResponse and reports to the
 * given listener. Before each call, the method sets the two instance flags _isPut and _isPost. The
 * overridden isPut and isPost then return those flags, so they always describe the most recent
 * call made on this instance. Paths with a %s slot take a username and paths with %d slots take
 * integer ids. getPath reports v7 for every call, and isCachable reports false for this whole
 * service.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import org.velmevio.idiscipleapp.models.ToDoItemData;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.UserChannelResume;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.IUserServices;

public class UserServices extends ServicesBase implements IUserServices {

  private static final String TAG = "UserServices";
  /**
   * Returned by getPath for every call in this class; the endpoint constants below do not include
   * it.
   */
  private static final String PATH = "v7";
  /**
   * Templates with %s are filled with the username string as given, e.g. READ_LIBRARY with reader1
   * gives users/reader1/items.
   */
  private static final String READ_LIBRARY = "users/%s/items";
  private static final String GET_PROFILE = "users/%s";
  private static final String GET_USER_TODO_ITEMS = "users/todoitems";
  public static final String COMMIT_USER_TODO_ITEMS_PROCESSING = "users/commitprocessing";
  private static final String GET_CURRENT_PROFILE = "users/me";
  private static final String POST_CURRENT_PROFILE = "users/me";
  private static final String READ_FAVORITES = "users/%s/items/favorites";
  private static final String READ_FAVORITE_CHARITIES = "users/%d/readfavoritecharities";
  private static final String READ_BOOKS = "users/%s/items/ebooks";
  private static final String CREATE_FAVORITE_CHARITY = "users/%d/%d/createfavoritecharity";
  private static final String DELETE_FAVORITE_CHARITY = "users/%d/%d/deletefavoritecharity";
  private static final String GET_CHANNEL_RESUME = "users/channelresume/%d";
  private static final String UPDATE_CHANNEL_RESUME = "users/updatechannelresume";

  private static final String READ_PREMIUM = "users/%s/items/premium";
  private static final String POST_PROFILE = "users/%d";
  public static final String COMMITPROCESSING_SERVICE_PATH = "commitprocessing";
  /**
   * Shared by every method in this class: each request method overwrites both before calling
   * callWebService, and isPut and isPost return whatever the latest call stored.
   */
  private boolean _isPut;
  private boolean _isPost;

  @Override
  public final WebServiceResponse<User> postUserProfile(
      final User user,
      final Context context,
      final ITaskResponseListener listener) {
    // Flags this request as a put rather than a post. The path takes the numeric user id, e.g. id
    // 42 gives users/42, and the user object is sent as the body.
    _isPut = true;
    _isPost = false;
    return callWebService(
        String.format(
            Locale.US,
            POST_PROFILE,
            user.getId()),
            user, context, listener);
  }

  @Override
  public final WebServiceResponse<User> readUser(final String username,
                                           final Context context,
                                           final ITaskResponseListener listener) {
    _isPut = false;
    _isPost = false;
    // Reads like this one pass null as the body and clear both flags; only the username is
    // inserted into the path.
    return callWebService(String.format(Locale.getDefault(), GET_PROFILE, username), null,
        context, listener);
  }

  @Override
  public final WebServiceResponse<User> updateCurrentUser(
      final User user,
      final Context context,
      final ITaskResponseListener listener) {
    _isPut = true;
    _isPost = false;
    // Uses the same users/me path as readCurrentUser; only the put flag and the user body tell the
    // two calls apart.
    return callWebService(POST_CURRENT_PROFILE, user, context, listener);
  }

  @Override
  public final WebServiceResponse<User> readCurrentUser(
      final Context context,
      final ITaskResponseListener listener) {
    _isPut = false;
    _isPost = false;
    return callWebService(GET_CURRENT_PROFILE, null, context, listener);
  }

  @Override
  protected final boolean isPut() {
    return _isPut;
  }

  @Override
  protected final boolean isPost() {
    return _isPost;
  }

  @Override
  public final WebServiceResponse<List<TrayItem>> readLibrary(
      final String username,
      final Context context,
      final ITaskResponseListener listener) {
    _isPut = false;
    _isPost = false;
    return callWebService(
        String.format(Locale.getDefault(), READ_LIBRARY, username), null, context, listener);
  }

  @Override
  public final WebServiceResponse<List<TrayItem>> readFavorites(
      final String username,
      final Context context,
      final ITaskResponseListener listener) {
    _isPut = false;
    _isPost = false;
    return callWebService(
        String.format(Locale.getDefault(), READ_FAVORITES, username), null, context, listener);
  }

  @Override
  public final WebServiceResponse<List<TrayItem>> readPremium(
      final String username,
      final Context context,
      final ITaskResponseListener listener) {
    _isPut = false;
    _isPost = false;
    return callWebService(
        String.format(Locale.getDefault(), READ_PREMIUM, username), null, context, listener);
  }

  @Override
  public final WebServiceResponse<List<TrayItem>> readBooks(
      final String username,
      final Context context,
      final ITaskResponseListener listener) {
    _isPut = false;
    _isPost = false;
    return callWebService(
        String.format(Locale.getDefault(), READ_BOOKS, username), null, context, listener);
  }

  @Override
  public final WebServiceResponse<List<ToDoItemData>> readTodoItems(final Object ids,
                                                              final Context context,
                                                              final ITaskResponseListener listener) {
    _isPut = false;
    // The ids object travels as the request body, so this read sets the post flag instead of
    // clearing both flags like the other reads.
    _isPost = true;
    return callWebService(GET_USER_TODO_ITEMS, ids, context, listener);
  }

  @Override
  public final WebServiceResponse<List<ToDoItemData>> commitTodoItemsProcessing(final Object ids,
                                                                          final Context context,
                                                                          final ITaskResponseListener listener) {
    _isPut = false;
    // Same shape as readTodoItems, sending ids as the post body, but against the commitprocessing
    // path.
    _isPost = true;
    return callWebService(COMMIT_USER_TODO_ITEMS_PROCESSING, ids, context, listener);
  }

  @Override
  public final WebServiceResponse<User> createFavoriteCharity(final Context context, final ITaskResponseListener
    listener, final int userOrganizationId, final int charityId) {
    _isPut = false;
    _isPost = false;
    // Both ids go into the path, not a body: userOrganizationId 7 and charityId 3 give
    // users/7/3/createfavoritecharity.
    return callWebService(String.format(Locale.US,
      CREATE_FAVORITE_CHARITY,
        userOrganizationId,
        charityId),
        null,
        context,
        listener);
  }

  @Override
  public final WebServiceResponse<User> deleteFavoriteCharity(final Context context, final
    ITaskResponseListener
    listener, final int userOrganizationId, final int organizationId) {
    _isPut = false;
    _isPost = false;
    // Mirrors createFavoriteCharity, with the second id naming the organization to remove, e.g. 7
    // and 3 give users/7/3/deletefavoritecharity.
    return callWebService(String.format(Locale.US,
      DELETE_FAVORITE_CHARITY,
        userOrganizationId,
        organizationId),
        null,
        context,
        listener);
  }

  @Override
  public final WebServiceResponse<UserChannelResume> getChannelResume(final Context context,
                                                                final ITaskResponseListener listener,
                                                                final int channelId) {
    _isPut = false;
    _isPost = false;
    // Locale.US keeps the digits ASCII, the same as the other paths.
    return callWebService(String.format(Locale.US, GET_CHANNEL_RESUME, channelId),
                          null, context, listener);
  }

  @Override
  public final WebServiceResponse<Object> updateChannelResume(final Context context,
                                                        final ITaskResponseListener listener,
                                                        final UserChannelResume resume) {
    _isPut = false;
    // Unlike getChannelResume, the channel is not in the path; the resume object itself is posted
    // as the body.
    _isPost = true;
    return callWebService(UPDATE_CHANNEL_RESUME, resume, context, listener);
  }

  @Override
  protected final String getTag() {
    return TAG;
  }

  @Override
  protected final String getPath() {
    return PATH;
  }

  @Override
  final boolean isCachable() {
    // Marks this service's responses as not cacheable, matching the zero lifetime below.
    return false;
  }

  @Override
  final int cacheTTL() {
    // Zero lifetime, consistent with isCachable returning false.
    return 0;
  }

}
