/*
 * Lets the user pick media before posting to a shared album: createIntent packs the stream id,
 * onCreate opens the picker on first creation only, and the picker's result is turned into media
 * ids that open PostFeedActivity for the same stream. Every result ends in finish, so this screen
 * stays only while the picker is open.
 */
package lorriren.sharedalbum.post;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ServiceLocator2;
import lorriren.commonutil.AppContext;
import lorriren.model.data.MediaKey;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.sharedalbum.R;

import java.util.ArrayList;
import java.util.List;

public class PickBeforePostActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The "stream_id" key written here must match the one read back in startPostFeed.
     */
    public static Intent createIntent(long streamId) {
        Intent intent;
        if (PatchProxy.isSupport(new Object[]{new Long(streamId)},null,changeQuickRedirect,true,8675,new Class[]{Long.TYPE},Intent.class)){
            intent = (Intent) PatchProxy.accessDispatch(new Object[]{new Long(streamId)},null,changeQuickRedirect,true,8675,new Class[]{Long.TYPE},Intent.class);
        }else{
            intent = new Intent(AppContext.get(), PickBeforePostActivity.class);
            intent.putExtra("stream_id", streamId);
        }
        return intent;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,8676,new Class[]{Bundle.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,8676,new Class[]{Bundle.class},Void.TYPE);
        }else{
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_pick_before_post);

            // The picker is launched only on the first onCreate, not when the activity is recreated.
            if (savedInstanceState == null) {
                startPicker();
            }
        }
    }

    private void startPicker() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,8677,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,8677,new Class[0],Void.TYPE);
        }else{
            // Opens the picker with a title, a next-button label and an empty preselection; its
            // result comes back to onActivityResult, which only accepts request code 100.
            ServiceLocator2.get(StreamProxy.class).startPickActivityForResult(this,
                    getString(R.string.library_navBar_selectMedia_title), getString(R.string.general_next), true,
                    new ArrayList<>(), null, false);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode),new Integer(resultCode),data},this,changeQuickRedirect,false,8678,new Class[]{Integer.TYPE,Integer.TYPE,Intent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode),new Integer(resultCode),data},this,changeQuickRedirect,false,8678,new Class[]{Integer.TYPE,Integer.TYPE,Intent.class},Void.TYPE);
        }else{
            // Only a successful result for request code 100 is posted; a cancel or any other code
            // just closes this screen.
            if (requestCode == 100 && resultCode == RESULT_OK) {
                // Keys that MediaKey.parse cannot read come back null and are skipped, so three
                // keys with one unreadable yield two media keys.
                final String[] keys = data.getStringArrayExtra("selected_media_keys");
                List<MediaKey> mediaKeys = new ArrayList<>();
                for (String key : keys) {
                    MediaKey mediaKey = MediaKey.parse(key);
                    if (mediaKey != null) {
                        mediaKeys.add(mediaKey);
                    }
                }
                submitSelectedMedia(mediaKeys);
                // Finishing right after starting PostFeedActivity removes this screen from the
                // back stack.
                finish();
            } else {
                finish();
            }
        }
    }

    private void submitSelectedMedia(List<MediaKey> mediaKeys) {
        if (PatchProxy.isSupport(new Object[]{mediaKeys},this,changeQuickRedirect,false,8679,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{mediaKeys},this,changeQuickRedirect,false,8679,new Class[]{List.class},Void.TYPE);
        }else{
            startPostFeed(MediaUtils.getMediaIds(mediaKeys));
        }
    }

    private void startPostFeed(List<Long> selectedIds) {
        if (PatchProxy.isSupport(new Object[]{selectedIds},this,changeQuickRedirect,false,8680,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{selectedIds},this,changeQuickRedirect,false,8680,new Class[]{List.class},Void.TYPE);
        }else{
            // Reads the id packed by createIntent; the long constant is only the fallback when the
            // extra is absent.
            long streamId = getIntent().getLongExtra("stream_id", 6618724339518800654L);

            // Unboxed into a primitive array because PostFeedActivity carries the ids as a long[]
            // extra.
            long[] mediaIds = new long[selectedIds.size()];
            for (int i = 0, length = selectedIds.size(); i < length; i++) {
                mediaIds[i] = selectedIds.get(i);
            }

            Intent intent = PostFeedActivity.createIntent(streamId, mediaIds);
            startActivity(intent);
        }
    }
}
