package org.velmevio.idiscipleapp.services.android.contentConsumption;

/**
 * Counters for one processing run. The setters are package-private, so only this package updates
 * them while callers outside can read.
 */
@SuppressWarnings("unused")
public final class ProcessingMetrics {
    private int mNumOfProcessingRuns;
    private int mNumEventsProcessed;
    private int mNumChunksProcessed;
    private int mNumOfRetries;
    /**
     * Starts true. orphanRunnable sets it false when a run ends, whether or not its chunks were
     * delivered.
     */
    private boolean mIsProcessing = true;

    public ProcessingMetrics() {
    }

    public int getNumOfProcessingRuns() {
        return mNumOfProcessingRuns;
    }

    void setNumOfProcessingRuns(int numOfProcessingRuns) {
        mNumOfProcessingRuns = numOfProcessingRuns;
    }

    public int getNumEventsProcessed() {
        return mNumEventsProcessed;
    }

    void setNumEventsProcessed(int numEventsProcessed) {
        mNumEventsProcessed = numEventsProcessed;
    }

    public int getNumChunksProcessed() {
        return mNumChunksProcessed;
    }

    void setNumChunksProcessed(int numChunksProcessed) {
        mNumChunksProcessed = numChunksProcessed;
    }

    public int getNumOfRetries() {
        return mNumOfRetries;
    }

    void setNumOfRetries(int numOfRetries) {
        mNumOfRetries = numOfRetries;
    }

    public boolean isIsProcessing() {
        return mIsProcessing;
    }

    void setIsProcessing(boolean isProcessing) {
        mIsProcessing = isProcessing;
    }

}
