/*
 * Holds a stream as the server sends it, with times as strings and nested member, baby and people
 * records, and converts it into the app's Stream model. toStream parses the time strings with
 * TimeUtils, copies ids and flags, and maps each nested array through small per-element copies.
 * getMediaIdList turns the media array into CloudMedia through each element's toCloudMedia. Both
 * methods first let PatchProxy hand the call to a patch in changeQuickRedirect when one applies.
 */
package lorriren.model.api.response;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.TimeUtils;
import lorriren.model.data.BabyInfo;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.MemberInfo;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamPeople;

import java.util.ArrayList;

public final class NStream {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;
    public int type;
    /**
     * Starts at -1. toStream hands this value, not type, to the Stream constructor, and copies
     * subType as it is, including its -1 start value.
     */
    public int streamType = -1;
    public int subType = -1;
    public String name;
    public String fallbackName;
    public String avatarUrl;
    public String orderedBy;
    public String fromTime;
    public String toTime;
    public String createdAt;
    public NJsonObjectString[] lastActivities;
    public NMedia[] mediaList;
    public boolean deleted;
    public boolean favorite;
    public boolean pin;
    public boolean mute;
    public boolean secret;
    public long owner;
    public long[] members;
    public int mediaCount;
    public NMemberInfo[] membersInfo;
    public NBabyInfo babyInfo;
    public NStreamPeople[] people;
    public String coverUrl;
    public boolean pendingJoin = false;
    public NStreamToken streamToken;
    /** The page that shows the stream to whoever opens the shared link. */
    public String shareUrl;

    public Stream toStream() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                3710, new Class[0], Stream.class)) {
            return (Stream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    3710, new Class[0], Stream.class);
        } else {
            // Each time stays 0 if its string cannot be parsed. The four parses share one try, so
            // the first failure also leaves every later one at 0. For example, a bad toTime keeps
            // the parsed fromTime but leaves toTime, orderedBy and createdAt at 0.
            long fromTime = 0L;
            long toTime = 0L;
            long orderedBy = 0L;
            long createdAt = 0L;

            try {
                fromTime = TimeUtils.parse(this.fromTime);
                toTime = TimeUtils.parse(this.toTime);
                orderedBy = TimeUtils.parse(this.orderedBy);
                createdAt = TimeUtils.parse(this.createdAt);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Stream streamObj = new Stream(this.id, this.streamType);
            streamObj.subType = this.subType;
            streamObj.name = this.name;
            // A null or empty fallbackName becomes "", so Stream does not get null here.
            streamObj.fallbackName = !TextUtils.isEmpty(this.fallbackName) ? this.fallbackName : "";
            streamObj.avatarUrl = this.avatarUrl;
            streamObj.orderedBy = orderedBy;
            streamObj.fromTime = fromTime;
            streamObj.toTime = toTime;
            streamObj.createdAt = createdAt;
            streamObj.owner = this.owner;
            streamObj.favorite = this.favorite;
            streamObj.pin = this.pin;
            streamObj.secret = this.secret;
            // A null mediaList gives null here; see getMediaIdList.
            streamObj.mediaList = this.getMediaIdList(this.mediaList);
            streamObj.mediaCount = this.mediaCount;
            // The members array is assigned by reference, so a later change to its elements shows
            // through both objects.
            streamObj.members = this.members;
            streamObj.coverUrl = this.coverUrl;
            streamObj.mute = this.mute;
            // Only id and nickname go into each MemberInfo, and elements are read without a null
            // check. A null membersInfo leaves streamObj.membersInfo as the Stream constructor set
            // it.
            if (this.membersInfo != null) {
                ArrayList<MemberInfo> memberList = new ArrayList<>();

                for (NMemberInfo memberInfo : this.membersInfo) {
                    MemberInfo member = new MemberInfo();
                    member.id = memberInfo.id;
                    member.nickname = memberInfo.nickname;
                    memberList.add(member);
                }

                streamObj.membersInfo = memberList.toArray(new MemberInfo[0]);
            }

            if (this.babyInfo != null) {
                BabyInfo babyInfo = new BabyInfo();
                babyInfo.name = this.babyInfo.name;
                babyInfo.gender = this.babyInfo.gender;

                // A birthday that fails to parse is ignored, leaving this BabyInfo with name and
                // gender but no parsed birthday.
                try {
                    babyInfo.birthday = TimeUtils.parse(this.babyInfo.birthday);
                } catch (Exception e) {
                }

                streamObj.babyInfo = babyInfo;
            }

            // Only ids are carried over; a null people array leaves streamObj.people untouched.
            if (this.people != null) {
                ArrayList<StreamPeople> people = new ArrayList<>();

                for (NStreamPeople nStreamPeople : this.people) {
                    StreamPeople streamPeople = new StreamPeople();
                    streamPeople.id = nStreamPeople.id;
                    people.add(streamPeople);
                }

                streamObj.people = people.toArray(new StreamPeople[0]);
            }

            return streamObj;
        }
    }

    /**
     * Returns null for null input. Otherwise it returns an array of the same length where slot i
     * holds nMedias[i].toCloudMedia(); a null element throws.
     */
    private CloudMedia[] getMediaIdList(NMedia[] nMedias) {
        if (PatchProxy.isSupport(new Object[]{nMedias}, this, changeQuickRedirect, false,
                3711, new Class[]{NMedia[].class}, CloudMedia[].class)) {
            return (CloudMedia[]) PatchProxy.accessDispatch(new Object[]{nMedias}, this, changeQuickRedirect, false,
                    3711, new Class[]{NMedia[].class}, CloudMedia[].class);
        } else if (nMedias == null) {
            return null;
        } else {
            CloudMedia[] mediaIdList = new CloudMedia[nMedias.length];

            for (int i = 0; i < nMedias.length; ++i) {
                mediaIdList[i] = nMedias[i].toCloudMedia();
            }

            return mediaIdList;
        }
    }
}
