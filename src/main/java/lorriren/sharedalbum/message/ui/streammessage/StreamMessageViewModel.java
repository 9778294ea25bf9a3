/*
 * Loads one page of up to 50 stream messages for an album and publishes them through LiveData.
 * getMessages resets the cursor and starts a load on every call. The load runs the API request on
 * a background scheduler, maps each NStreamMessage to a StreamMessageItem, collects the results
 * into one list and posts it. openMessage hands a chosen message's feed id to the navigator, and
 * onCleared disposes the last subscription.
 */
package lorriren.sharedalbum.message.ui.streammessage;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.Navigator;
import rx.Observable;
import lorriren.ResponseUnwrapper;
import lorriren.RxDisposable;
import lorriren.RxObservable;
import lorriren.RxSingleObserver;
import lorriren.Schedulers2;
import lorriren.commonutil.AppContext;
import lorriren.model.api.response.NStreamMessage;

import java.util.List;

public class StreamMessageViewModel extends ViewModel {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Page size and cursor are sent with every request; only getMessages writes the cursor, always
	 * setting it to null, so each request asks for the first page of 50.
	 */
	private int pageSize = 50;
	private Long cursor = null;
	private MutableLiveData<List<StreamMessageItem>> items;
	private long albumId;
	private boolean isOwner;
	/**
	 * Holds only the latest subscription; each load overwrites it, so onCleared can dispose only
	 * the newest request.
	 */
	private RxDisposable disposable;

	public StreamMessageViewModel(long albumId, boolean isOwner) {
		this.albumId = albumId;
		this.isOwner = isOwner;
	}

	@Override
	protected void onCleared() {
		if (disposable != null) {
			disposable.dispose();
		}
		super.onCleared();
	}

	public LiveData<List<StreamMessageItem>> getMessages() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8646, new Class[0], LiveData.class)) {
            return (LiveData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8646, new Class[0], LiveData.class);
        } else {
            // Created once, so repeated calls return the same LiveData; each call still starts a
            // new request, so a recreated fragment that observes again triggers a reload.
            if (items == null) {
                items = new MutableLiveData<>();
            }
            cursor = null;
            loadMessages();
            return items;
        }
	}

	private void loadMessages() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8647, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8647, new Class[0], Void.TYPE);
        } else {
            // The request runs on the background scheduler; the mapped elements are collected by
            // toList and reach onNext once, as one list.
            buildRequest()
                    .subscribeOn(Schedulers2.background())
                    .flatMap(ResponseMapper.INSTANCE)
                    .map(ListMapper.INSTANCE)
                    .toList()
                    .subscribe(new RxSingleObserver<List<StreamMessageItem>>() {
                    	
	                    public static ChangeQuickRedirect changeQuickRedirect;

	                    @Override
                        public void onSubscribe(RxDisposable disposable) {
                            StreamMessageViewModel.this.disposable = disposable;
                        }

	                    @Override
	                    public void onNext(List<StreamMessageItem> list) {
		                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8653, new Class[]{List.class}, Void.TYPE)) {
			                    PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8653, new Class[]{List.class}, Void.TYPE);
			                    return;
		                    }
		                    // postValue is used because this runs on a background thread, where
		                    // setValue would throw; observers get the list on the main thread.
		                    items.postValue(list);
	                    }

	                    @Override
                        public void onError(Throwable error) {
		                    if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 8654, new Class[]{Throwable.class}, Void.TYPE)) {
			                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 8654, new Class[]{Throwable.class}, Void.TYPE);
			                    return;
		                    }
		                    // Failures are only logged: the LiveData keeps its previous value and
		                    // the list shows nothing new.
		                    error.printStackTrace();
                        }
                    });
        }
	}

	/**
	 * Turns a list into an observable that emits its elements one by one.
	 */
	static final Observable fromList(List items) throws Exception {
        return RxObservable.fromList(items);
	}

	/**
	 * Converts one API message into the row model the adapter binds.
	 */
	static final StreamMessageItem toStreamItem(NStreamMessage message) throws Exception {
        return StreamMessageItem.from(message);
	}

	private RxObservable<List<NStreamMessage>> buildRequest() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8648, new Class[0], RxObservable.class)) {
            return (RxObservable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8648, new Class[0], RxObservable.class);
        } else {
            // fromCallable runs the request only when it is subscribed to, so the blocking network
            // call happens on the scheduler set by subscribeOn, not on the caller's thread.
            return RxObservable.fromCallable(new MessagesRequest(this));
        }
	}

	final List fetchMessages() throws Exception {
		// A blocking call that returns the data field of the unwrapped response; an exception
		// thrown here is passed to the observer's onError.
		return ResponseUnwrapper.unwrap(AccountManager.api().getStreamMessages(albumId, isOwner, pageSize, cursor)).data;
	}

	public void openMessage(StreamMessageItem message) {
		if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 8649, new Class[]{StreamMessageItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 8649, new Class[]{StreamMessageItem.class}, Void.TYPE);
        } else {
            // Navigation uses the application context together with the album id and the message's
            // feed id.
            Navigator.openStreamMessage(AppContext.get(), albumId, message.feedId);
        }
	}
}
