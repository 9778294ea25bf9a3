/*
 * Keeps running counts for a media library (total, recognized, uploaded and failed uploads) plus
 * an upload flag and a recognition state. updateFromMedia rebuilds every count from a full media
 * list. After that, onUploadSuccess, onUploadFail and onCVDone adjust the counts one event at a
 * time. Every method that writes state is synchronized, while the getters read without taking the
 * lock.
 */
package lorriren.model.data;

import androidx.collection.LongSparseArray;

import java.util.List;

import solid.util.L;

public final class LibState {
	private static final String TAG = "LibState";

	// build
	private int recognizedCount;
	private int totalCount;
	/**
	 * Holds the localIds of uploaded media, and its size is the uploaded count. Because it is
	 * keyed by id, marking the same id twice still counts it once.
	 */
	private LongSparseArray<Boolean> uploadedSet = new LongSparseArray<>();

	// behavior
	private int uploadFailCount;

	// status
	private boolean uploading;
	private CVState cvState = CVState.IDLE;

	/**
	 * Resets every count before recounting, so calling it again does not add to the old totals.
	 * The uploading flag and cvState are left as they are.
	 */
	public synchronized void updateFromMedia(List<LocalMedia> mediaList) {
		this.recognizedCount = 0;
		this.uploadFailCount = 0;
		this.totalCount = 0;
		this.uploadedSet.clear();

		for (LocalMedia m : mediaList) {
			totalCount++;

			switch (m.syncState) {
				case UploadState.STATE_UPLOADED:
				case UploadState.STATE_MAYBE_UPLOADED:
					// A maybe-uploaded item counts as uploaded here, so it is left out of the
					// local and remaining counts.
					uploadedSet.put(m.localId, true);
					break;

				case UploadState.STATE_UPLOADED_FAIL:
					uploadFailCount++;
					break;
			}

			// An item counts as recognized if it has a cvId or is fully uploaded. A maybe-uploaded
			// item with cvId 0 is not counted.
			if (m.cvId != 0 || m.syncState == UploadState.STATE_UPLOADED) {
				recognizedCount++;
			}
		}

		L.i(TAG, "on full update: " + this);
	}

	public boolean hasLocal() {
		// Local media are those not in the uploaded set. For example, 10 in total with 4 uploaded
		// gives 6.
		return totalCount > uploadedSet.size();
	}

	public int getLocalCount() {
		return totalCount - uploadedSet.size();
	}

	public int getRemainMediaCount() {
		return totalCount - uploadedSet.size();
	}

	public int getRemainCVCount() {
		return totalCount - recognizedCount;
	}

	public int getUploadedCount() {
		return uploadedSet.size();
	}

	public int getUploadFailCount() {
		return uploadFailCount;
	}

	public int getRecognizePercent() {
		// An empty library reports 100 percent, which also avoids dividing by zero.
		if (totalCount == 0) {
			return 100;
		} else {
			// Integer division truncates, so 2 recognized of 3 gives 66.
			return recognizedCount * 100 / totalCount;
		}
	}

	public boolean isUploading() {
		return uploading;
	}

	public CVState getCVState() {
		return cvState;
	}

	public synchronized void stopSync() {
		uploading = false;
	}

	public synchronized void startSync() {
		uploading = true;
	}

	public synchronized void startCV() {
		cvState = CVState.WORKING;
	}

	public synchronized void stopCV(CVState newState) {
		cvState = newState;
	}

	public synchronized void onUploadSuccess(long localId) {
		// The id is put into a set, so a repeated success for the same id leaves the count
		// unchanged.
		uploadedSet.put(localId, true);
		L.i(TAG, "on upload success: " + this);
	}

	public synchronized void onUploadFail() {
		uploadFailCount++;
		L.i(TAG, "on upload fail: " + this);
	}

	public synchronized void onCVDone() {
		// Each call adds one, with no check for an item already counted.
		recognizedCount++;
		L.i(TAG, "on cv done: " + this);
	}

	@Override
	public String toString() {
		return "LibState{" +
				"totalCount=" + totalCount +
				", recognizedCount=" + recognizedCount +
				", uploadedCount=" + uploadedSet.size() +
				", uploadFailCount=" + uploadFailCount +
				", uploading=" + uploading +
				", recognizing=" + cvState +
				'}';
	}

}
