/*
 * Contract for a component that handles one content consumption event per call.
 */
package org.velmevio.idiscipleapp.helper.analytics;

import org.velmevio.idiscipleapp.models.ContentConsumptionEvent;

public interface IContentConsumptionProcessor {

  void processEvent(ContentConsumptionEvent event);
}
