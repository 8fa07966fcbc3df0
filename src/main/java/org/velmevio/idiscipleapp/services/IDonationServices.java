/*
 * Declares one request that fetches a user's donation history by numeric user id, reported to the
 * given listener.
 */
package org.velmevio.idiscipleapp.services;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.DonationHistory;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

public interface IDonationServices extends IService
{

    WebServiceResponse<List<DonationHistory>> getDonationHistory( Context context, ITaskResponseListener responseListener, int userId );

}
