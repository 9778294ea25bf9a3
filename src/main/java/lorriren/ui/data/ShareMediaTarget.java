/*
 * Describes where shared media goes: a new feed built from users and contacts or from a name, an
 * existing stream by id, or an external app through an SDK code and intent. Each static factory
 * sets one type and fills only the fields that type uses, leaving the rest empty, zero or null.
 * The private constructor copies any given lists into its own lists, so the caller's lists are not
 * kept.
 */
package lorriren.ui.data;

import android.content.Intent;

import lorriren.model.data.SingleContact;
import lorriren.model.data.User;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaTarget
{
    public static final int TYPE_CREATE_FEED = 1;
    public static final int TYPE_ADD_TO_STREAM = 2;
    public static final int TYPE_SEND_TO_APP = 3;

    /**
     * Only type and streamId can be reassigned; every other field is fixed at construction.
     */
    public int type;
    public final String name;
    /**
     * Never null; it stays empty when the factory passes no list.
     */
    public final List<User> userList = new ArrayList<>();
    public final List<SingleContact> contactList = new ArrayList<>();
    public long streamId;
    public final int appSdk;
    public final Intent appIntent;

    // create stream info
    public static ShareMediaTarget toFeed(List<User> userList, List<SingleContact> contactList)
    {
        // Uses an empty name, unlike the named overload below, which passes no members.
        return new ShareMediaTarget(TYPE_CREATE_FEED, "", userList, contactList, 0, 0, null);
    }

    public static ShareMediaTarget toFeed(String name)
    {
        return new ShareMediaTarget(TYPE_CREATE_FEED, name, null, null, 0, 0, null);
    }

    // add media to stream info
    public static ShareMediaTarget toStream(long id)
    {
        return new ShareMediaTarget(TYPE_ADD_TO_STREAM, "", null, null, id, 0, null);
    }

    // share to app
    public static ShareMediaTarget toApp(int appSdk, Intent appIntent)
    {
        return new ShareMediaTarget(TYPE_SEND_TO_APP, "", null, null, 0, appSdk, appIntent);
    }

    private ShareMediaTarget(int type, String name, List<User> userList, List<SingleContact> contactList, long streamId, int appSdk, Intent appIntent)
    {
        this.type = type;
        this.name = name;
        // Null lists are skipped, leaving the field empty; otherwise the elements are copied, so
        // later changes to the caller's list don't reach this target.
        if (userList != null)
            this.userList.addAll(userList);
        if (contactList != null)
            this.contactList.addAll(contactList);
        this.streamId = streamId;
        this.appSdk = appSdk;
        this.appIntent = appIntent;
    }
}
