package lorriren.model.data;

import java.util.List;

/**
 * INVALID_ID is -1, unlike People and PeopleCluster, which use 0.
 */
public final class Stream {

	public static final long INVALID_ID = -1;

	public static final int SORT_BY_GENERATED = 0;
	public static final int SORT_BY_CREATED = 1;

	public static final int TYPE_ALBUM = 0;
	public static final int TYPE_STORY = 1;
	public static final int TYPE_ASSISTANT = 2;

	public boolean shareReminded = false;

	public final long id;
	public final int type;
	public String name;
	public long dateOrdered;
	public long fromTime;
	public long toTime;
	public long owner;
	public boolean favorite;
	public boolean pin;
	public int mediaCount;
	public boolean secret;
	public int sortBy;
	public CloudMedia[] coverMedias;
	public List<StoryGroup> groups;
	public List<StoryPage> pages;
	public int subType;
	public String fallbackName;
	/** The name the family calls a baby stream's child by, where one is set; else the stream's name is used. */
	public String nickName;
	public String avatarUrl;
	public long orderedBy;
	public long createdAt;
	public CloudMedia[] mediaList;
	public long[] members;
	public String coverUrl;
	public boolean mute;
	public MemberInfo[] membersInfo;
	public BabyInfo babyInfo;
	public StreamPeople[] people;

	public Stream(long id, int type) {
		this.id = id;
		this.type = type;
	}

	/** A stream the server knows: any id but {@link #INVALID_ID}. */
	public boolean isValid() {
		return id != INVALID_ID;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** A baby stream, sub type 10, has a birthday and family roles. */
	public boolean isBaby() {
		return subType == 10;
	}

	/** The count a stream's row shows beside its name: its media. */
	public int getCount() {
		return mediaCount;
	}

	/** A stream of two members, the user and one other. */
	public boolean isSingle() {
		return members != null && members.length == 2;
	}

	/** A stream between two people (type 1), shown as a conversation. */
	public boolean isOneToOne() {
		return type == 1;
	}

	/** A group stream (type 0), of any number of members. */
	public boolean isGroup() {
		return type == 0;
	}

	/** The assistant's stream of suggestions. */
	public boolean isAssistant() {
		return type == TYPE_ASSISTANT;
	}

	/** A journey stream, sub type 11, is shared by the people of one trip. */
	public boolean isJourney() {
		return subType == 11;
	}

	/**
	 * Two streams are equal when their ids match. name, type and the other fields are not
	 * compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Stream)) return false;

		Stream stream = (Stream) o;

		if (id != stream.id) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = (int) (id ^ (id >>> 32));
		return result;
	}

	/**
	 * Lists only some fields. The cover, group and page lists are omitted.
	 */
	@Override
	public String toString() {
		return "Stream{" +
				"id=" + id +
				", type=" + type +
				", name='" + name + '\'' +
				", dateOrdered=" + dateOrdered +
				", owner=" + owner +
				", favorite=" + favorite +
				", pin=" + pin +
				", mediaCount=" + mediaCount +
				", secret=" + (secret ? "true" : "false") +
				'}';
	}
}
