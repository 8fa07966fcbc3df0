/*
 * Supplies the full generic Type objects Gson needs to turn JSON into parameterized classes,
 * mostly the WebServiceResponse envelope wrapped around one specific payload. Each method builds
 * an anonymous TypeToken subclass and returns its getType(), so the type arguments that erasure
 * would strip survive to runtime. Passing plain WebServiceResponse.class instead would leave Gson
 * no payload type, and it would fill the payload with generic maps and lists. The class holds no
 * state, and a fresh token is built on every call.
 */
package org.velmevio.idiscipleapp;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.models.Account;
import org.velmevio.idiscipleapp.models.AccountDeviceToken;
import org.velmevio.idiscipleapp.models.Author;
import org.velmevio.idiscipleapp.models.BibleTranslation;
import org.velmevio.idiscipleapp.models.Category;
import org.velmevio.idiscipleapp.models.ChangePassword;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.ChapterVerse;
import org.velmevio.idiscipleapp.models.Contributor;
import org.velmevio.idiscipleapp.models.DeviceSettings;
import org.velmevio.idiscipleapp.models.EBookTableOfContentItem;
import org.velmevio.idiscipleapp.models.Feed;
import org.velmevio.idiscipleapp.models.ForgotPasswordResponse;
import org.velmevio.idiscipleapp.models.GoogleReceipt;
import org.velmevio.idiscipleapp.models.Marker;
import org.velmevio.idiscipleapp.models.MediaPlay;
import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.models.MessageThread;
import org.velmevio.idiscipleapp.models.Questionnaire;
import org.velmevio.idiscipleapp.models.SermonItem;
import org.velmevio.idiscipleapp.models.Suggestion;
import org.velmevio.idiscipleapp.models.ToDoItem;
import org.velmevio.idiscipleapp.models.ToDoItemData;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.UpdateChannelResumeReturn;
import org.velmevio.idiscipleapp.models.Url;
import org.velmevio.idiscipleapp.models.UrlListItem;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.UserChannelResume;
import org.velmevio.idiscipleapp.models.UserInquiryResponse;
import org.velmevio.idiscipleapp.models.VictoryOnDemandResponse;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.card.Page;
import org.velmevio.idiscipleapp.models.card.Section;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * and is used purely through its static getters.
 */
public final class GsonUtilities {
    private GsonUtilities(){}

    /**
     * The trailing {} creates the anonymous subclass whose superclass signature records
     * WebServiceResponse<Account>; TypeToken reads that signature back, which is why every getter
     * below repeats this exact pattern.
     */
    public static Type getAccountResponseType () {
        return new TypeToken<WebServiceResponse<Account>>(){}.getType();
    }
    public static Type getAccountTokenRequestResponseType(){
        return new TypeToken<WebServiceResponse<AccountDeviceToken>>() {}.getType();
    }
    public static Type getGoogleReceiptResponseType(){
        return new TypeToken<WebServiceResponse<GoogleReceipt>>(){}.getType();
    }
    public static Type getDeviceSettingsResponseType(){
        return new TypeToken<WebServiceResponse<DeviceSettings>>() {}.getType();
    }
    /**
     * With Object as the payload Gson picks natural types: a JSON object becomes a map, an array a
     * list and a number a Double, so the payload can be read without a model class.
     */
    public static Type getUndefinedResponseType(){
        return new TypeToken<WebServiceResponse<Object>>() {}.getType();
    }
    /**
     * Naming ArrayList makes Gson produce an ArrayList here; the List-typed getters below also
     * receive ArrayList instances through Gson's default collection handling.
     */
    public static Type getCategoryListResponseType() {
        return new TypeToken<WebServiceResponse<ArrayList<Category>>>() {}.getType();
    }
    public static Type getContributorListResponseType(){
        return new TypeToken<WebServiceResponse<ArrayList<Contributor>>>() {}.getType();
    }
    public static Type getUserInquiryResponseType(){
        return new TypeToken<WebServiceResponse<UserInquiryResponse>>(){}.getType();
    }
    public static Type getUserResponseType(){
        return new TypeToken<WebServiceResponse<User>>(){}.getType();
    }
    public static Type getChangePasswordResponseType(){
        return new TypeToken<WebServiceResponse<ChangePassword>>(){}.getType();
    }
    public static Type getQuestionnaireResponseType(){
        return new TypeToken<WebServiceResponse<Questionnaire>>(){}.getType();
    }
    public static Type getForgotPasswordResponseType() {
        return new TypeToken<WebServiceResponse<ForgotPasswordResponse>>(){}.getType();
    }
    public static Type getUrlListItemResponseType(){
        return new TypeToken<WebServiceResponse<List<UrlListItem>>>(){}.getType();
    }
    public static Type getFeedResponseType(){
        return new TypeToken<WebServiceResponse<Feed>>(){}.getType();
    }
    public static Type getBibleTranslationsResponseType(){
        return new TypeToken<WebServiceResponse<List<BibleTranslation>>>(){}.getType();
    }
    /**
     * Has no envelope, like the chapter and table-of-contents getters: it describes JSON whose top
     * level is the array itself, such as [{...},{...}], rather than an object wrapping it.
     */
    public static Type getBibleTranslationsType(){
        return new TypeToken<List<BibleTranslation>>(){}.getType();
    }
    public static Type getBibleChapterType(){
        return new TypeToken<List<ChapterVerse>>(){}.getType();
    }
    public static Type getBibleChapterResponseType(){
        return new TypeToken<WebServiceResponse<List<ChapterVerse>>>(){}.getType();
    }
    /**
     * Yields a Type equal to the one from getStringResponseType; both describe an envelope whose
     * payload is a single JSON string.
     */
    public static Type getBibleAudioResponseType(){
        return new TypeToken<WebServiceResponse<String>>(){}.getType();
    }
    public static Type getMarkersResponseType(){
        return new TypeToken<WebServiceResponse<List<Marker>>>(){}.getType();
    }
    public static Type getTrayItemResponseType(){
        return new TypeToken<WebServiceResponse<List<TrayItem>>>(){}.getType();
    }
    public static Type getSingleTrayItemResponseType(){
        return new TypeToken<WebServiceResponse<TrayItem>>(){}.getType();
    }
    public static Type getChannelItemResponseType(){
        return new TypeToken<WebServiceResponse<List<ChannelItem>>>(){}.getType();
    }
    public static Type getMessageThreadsResponseType(){
        return new TypeToken<WebServiceResponse<List<MessageThread>>>(){}.getType();
    }
    public static Type getMessageThreadResponseType(){
        return new TypeToken<WebServiceResponse<MessageThread>>(){}.getType();
    }
    public static Type getMessagesResponseType(){
        return new TypeToken<WebServiceResponse<ArrayList<Message>>>(){}.getType();
    }
    public static Type getMessageResponseType(){
        return new TypeToken<WebServiceResponse<Message>>(){}.getType();
    }
    public static Type getAuthorsResponseType(){
        return new TypeToken<WebServiceResponse<List<Author>>>(){}.getType();
    }
    public static Type getAuthorResponseType(){
        return new TypeToken<WebServiceResponse<Author>>(){}.getType();
    }
    public static Type getSermonResponseType(){
        return new TypeToken<WebServiceResponse<List<SermonItem>>>(){}.getType();
    }
    public static Type getVictoryOnDemandResponseType(){
        return new TypeToken<WebServiceResponse<VictoryOnDemandResponse>>(){}.getType();
    }
    /**
     * A JSON true or false payload maps to Boolean, while an absent or null payload leaves the
     * field null rather than false.
     */
    public static Type getBooleanResponseType(){
        return new TypeToken<WebServiceResponse<Boolean>>(){}.getType();
    }
    public static Type getSuggestionResponseType(){
        return new TypeToken<WebServiceResponse<List<Suggestion>>>(){}.getType();
    }
    public static Type getEBookTableOfContentItemListType(){
        return new TypeToken<List<EBookTableOfContentItem>>(){}.getType();
    }
    public static Type getMediaResponseType(){
        return new TypeToken<WebServiceResponse<MediaPlay>>(){}.getType();
    }
    public static Type getDoubleResponseType(){
        return new TypeToken<WebServiceResponse<Double>>(){}.getType();
    }
    public static Type getStringResponseType(){
        return new TypeToken<WebServiceResponse<String>>(){}.getType();
    }
    public static Type getToDoItemResponseType(){
        return new TypeToken<WebServiceResponse<ToDoItem<?>>>(){}.getType();
    }
    public static Type getToDoItemDataResponseType(){
        return new TypeToken<WebServiceResponse<List<ToDoItemData>>>(){}.getType();
    }

    /**
     * Gson's Integer handling rejects a fractional number such as 2.5 with a syntax error, so this
     * payload must be a whole number.
     */
    public static Type getBadgeCountResponseType() {
        return new TypeToken<WebServiceResponse<Integer>>(){}.getType();
    }
    public static Type getUrlShortnerResponseType() { return new TypeToken<WebServiceResponse<Url>>(){}.getType(); }
    /**
     * Returns the same Type as getPageResponseType, so the two can be used interchangeably.
     */
    public static Type getFeedPageResponseType(){
        return new TypeToken<WebServiceResponse<Page>>(){}.getType();
    }
    public static Type getPageResponseType(){
        return new TypeToken<WebServiceResponse<Page>>(){}.getType();
    }
    public static Type getSectionResponseType(){
        return new TypeToken<WebServiceResponse<Section>>(){}.getType();
    }
    public static Type getUserChannelResumeResponseType(){
        return new TypeToken<WebServiceResponse<UserChannelResume>>(){}.getType();
    }
    public static Type getUpdateChannelResumeReturnResponseType() {
        return new TypeToken<WebServiceResponse<UpdateChannelResumeReturn>>(){}.getType();
    }
}
