/*
 * Builds, serializes and parses the JSON description of a templated movie: canvas size, frame
 * rate, shader names, background audio, frame ranges per user media and the textures bound on
 * every frame. Each create*Template method fills one MovieDescription, then builds per-frame
 * texture lists in several passes (media by fragment range, a full-length video or image layer,
 * and optional text or banner layers keyed by frame). It then merges them frame by frame into
 * frames[i].textures, converts the object to JSON with Gson, writes it to a fixed file and returns
 * the string. fromJson reverses the conversion. The builders share no state; each works on its own
 * local instance.
 */
package lorriren.ui.feature.movie;

import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Random;

public class MovieDescription {
	/**
	 * Prefixes for a texture's from string: the builders use literal "resource:" names for bundled
	 * assets, and RESOURCE_FROM_LOCAL_HEADER plus a fragment index for user media, e.g. fragment 3
	 * becomes "local:media-3".
	 */
	public final static String RESOURCE_FROM_RESOURCE = "resource:";
	public final static String RESOURCE_FROM_LOCAL = "local:";
	public final static String RESOURCE_FROM_LOCAL_HEADER = "local:media-";

	/**
	 * A text key is wrapped as TEXT_PLACEHOLDER + key + PLACEHOLDER_END, so key 0 gives
	 * "${text_0}" and key "w5_0" gives "${text_w5_0}"; the builders store these strings in
	 * MovieFrameText.text.
	 */
	public final static String TEXT_PLACEHOLDER = "${text_";
	public final static String IMAGE_PLACEHOLDER = "${image_";
	public final static String PLACEHOLDER_END = "}";

	/**
	 * Values for FrameTexture.type; the builders below use IMAGE for media, banners and maps,
	 * VIDEO for clip layers, and TEXT for text overlays.
	 */
	public final static int TEXTURE_TYPE_IMAGE = 0;
	public final static int TEXTURE_TYPE_VIDEO = 1;
	public final static int TEXTURE_TYPE_TEXT = 2;
	public final static int TEXTURE_TYPE_FRAME = 3;

	/**
	 * Texture slot numbers stored in FrameTexture.id; in the builders slots 0 and 1 carry user
	 * media, 3 carries text and 2, 4, 5 and 6 carry the fixed image or video layers.
	 */
	public final static int TEXTURE_ID_0 = 0;
	public final static int TEXTURE_ID_1 = 1;
	public final static int TEXTURE_ID_2 = 2;
	public final static int TEXTURE_ID_3 = 3;
	public final static int TEXTURE_ID_4 = 4;
	public final static int TEXTURE_ID_5 = 5;
	public final static int TEXTURE_ID_6 = 6;
	public final static int TEXTURE_ID_7 = 7;

	/**
	 * Values for MovieFrameText.from; only TEXT_FROM_MEDIA is assigned by the builders, and only
	 * in the weimei template.
	 */
	public final static int TEXT_FROM_MEDIA = 0;
	public final static int TEXT_FROM_LOCAL = 1;
	public final static int TEXT_FROM_RESOURCE = 2;

	/**
	 * Values for MovieFrameText.direction; only the weimei template assigns one, always
	 * TEXT_DIRECTION_90.
	 */
	public final static int TEXT_DIRECTION_0 = 0;
	public final static int TEXT_DIRECTION_90 = 1;

	/**
	 * Equals the eight slot ids TEXTURE_ID_0 to TEXTURE_ID_7; nothing in this class checks a
	 * frame's ids against it.
	 */
	public final static int MAX_TEXTURE_NUM = 8;
	/**
	 * Every builder assigns this value to both bgAudioStart and bgAudioEnd.
	 */
	public final static int BACKGROUND_AUDIO_LOOP = -1;

	/**
	 * Instance fields are what Gson writes and reads; Gson skips static fields by default, so none
	 * of the constants above appear in the JSON.
	 */
	public int version;
	public int width;
	public int height;
	public int fps;
	public String vertexName;
	public String fragmentName;

	public MovieAudio audio;

	/**
	 * One entry per frame; each builder sizes it to its frame count and sets every entry's
	 * textures array.
	 */
	public MovieFrameData [] frames;
	/**
	 * Only the weimei builder assigns it, and it assigns 0, the same value the other builders
	 * leave by default.
	 */
	public int endFrameStart;

	/**
	 * Frame ranges, one per user media item: start is inclusive and end exclusive, as the builder
	 * loops run j from start while j < end.
	 */
	public FragmentInfo [] fragmentInfos;

	/**
	 * Builds a 150-frame, 15 fps template with ten media fragments, a bundled image in slot 2 on
	 * every frame, text in slot 3 on chosen frames and banner images in slot 4, then writes and
	 * returns the JSON.
	 */
	public static String createWeiMeiTemplate() {
		MovieDescription description = new MovieDescription();

		description.version = 1;
		description.width = 640;
		description.height = 640;
		description.fps = 15;
		description.vertexName = "base_vert";

		description.fragmentName = "weimei_frag_debug";

		description.audio = new MovieAudio();
		description.audio.bgAudioStart = MovieDescription.BACKGROUND_AUDIO_LOOP;
		description.audio.bgAudioEnd = MovieDescription.BACKGROUND_AUDIO_LOOP;

		// Used both for the frames array and for every per-frame lookup below; the 150 in the slot
		// 2 loop must stay equal to it.
		final int MAX_FRAME_NUM = 150;
		description.frames = new MovieFrameData[MAX_FRAME_NUM];
		description.endFrameStart = 0;
		for (int i=0;i<MAX_FRAME_NUM;++i) {
			description.frames[i] = new MovieFrameData();
		}

		final int FRAGMENT_NUM = 10;
		description.fragmentInfos = new FragmentInfo[FRAGMENT_NUM];
		for (int i=0;i<FRAGMENT_NUM;++i) {
			description.fragmentInfos[i] = new FragmentInfo();
		}
		// Ranges overlap where one media hands over to the next: fragment 0 covers frames 0 to 18
		// and fragment 1 starts at 14, so frames 14 to 18 show both.
		description.fragmentInfos[0].start = 0;
		description.fragmentInfos[0].end = 19;
		description.fragmentInfos[1].start = 14;
		description.fragmentInfos[1].end = 37;
		description.fragmentInfos[2].start = 37;
		description.fragmentInfos[2].end = 52;
		description.fragmentInfos[3].start = 45;
		description.fragmentInfos[3].end = 65;
		description.fragmentInfos[4].start = 59;
		description.fragmentInfos[4].end = 76;
		description.fragmentInfos[5].start = 76;
		description.fragmentInfos[5].end = 94;
		description.fragmentInfos[6].start = 90;
		description.fragmentInfos[6].end = 110;
		description.fragmentInfos[7].start = 106;
		description.fragmentInfos[7].end = 122;
		description.fragmentInfos[8].start = 118;
		description.fragmentInfos[8].end = 135;
		description.fragmentInfos[9].start = 135;
		description.fragmentInfos[9].end = 150;

		SparseArray<ArrayList<FrameTexture>> textureMedias = new SparseArray<>();

		// Fragments are visited in index order, so on an overlapping frame the earlier fragment
		// lands in slot 0 and any later one in slot 1. Example: frame 14 gets "local:media-0" in
		// slot 0 and "local:media-1" in slot 1.
		for (int i=0;i<description.fragmentInfos.length;++i) {
			for (int j=description.fragmentInfos[i].start;j<description.fragmentInfos[i].end;++j) {
				// A null list means no earlier fragment covers frame j, so this fragment starts
				// the list.
				ArrayList<FrameTexture> texture = textureMedias.get(j);
				if (texture == null) {
					ArrayList<FrameTexture> textures = new ArrayList<>();

					FrameTexture frameTexture = new FrameTexture();
					frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
					frameTexture.id = MovieDescription.TEXTURE_ID_0;
					frameTexture.from = MovieDescription.RESOURCE_FROM_LOCAL_HEADER+i;
					frameTexture.x = -1;
					frameTexture.y = -1;
					frameTexture.width = description.width;
					frameTexture.height = description.height;

					textures.add(frameTexture);
					textureMedias.append(j, textures);
				} else {
					FrameTexture frameTexture = new FrameTexture();
					frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
					frameTexture.id = MovieDescription.TEXTURE_ID_1;
					frameTexture.from = MovieDescription.RESOURCE_FROM_LOCAL_HEADER+i;
					frameTexture.x = -1;
					frameTexture.y = -1;
					frameTexture.width = description.width;
					frameTexture.height = description.height;
					texture.add(frameTexture);
				}
			}
		}

		// One entry per frame, all showing the same bundled image in slot 2, read back by frame
		// index in the merge loop.
		ArrayList<FrameTexture> textureVideos = new ArrayList<>();
		for (int i=0;i<150;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
			frameTexture.id = MovieDescription.TEXTURE_ID_2;
			frameTexture.from = "resource:melbourne.png";
			textureVideos.add(frameTexture);
		}

		// Banner images keyed by frame; frames outside the four ranges get none, and put replaces
		// any earlier banner on the same frame, so a frame holds at most one.
		SparseArray<FrameTexture> texturePushs= new SparseArray<>();
		for (int i=15;i<35;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
			frameTexture.id = MovieDescription.TEXTURE_ID_4;
			frameTexture.from = "resource:weimei_banner1.png";
			texturePushs.put(i, frameTexture);
		}
		for (int i=52;i<70;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
			frameTexture.id = MovieDescription.TEXTURE_ID_4;
			frameTexture.from = "resource:weimei_banner2.png";
			texturePushs.put(i, frameTexture);
		}
		for (int i=75;i<92;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
			frameTexture.id = MovieDescription.TEXTURE_ID_4;
			frameTexture.from = "resource:weimei_banner3.png";
			texturePushs.put(i, frameTexture);
		}
		for (int i=110;i<128;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
			frameTexture.id = MovieDescription.TEXTURE_ID_4;
			frameTexture.from = "resource:weimei_banner4.png";
			texturePushs.put(i, frameTexture);
		}

		// Text textures keyed by frame, at most one per frame for the same reason. The ranges
		// switch captions over time: frames 10 to 13 show text_0, 14 to 25 show text_0 and text_1,
		// and 26 to 30 show text_1 alone at the same position it had before.
		SparseArray<FrameTexture> textures = new SparseArray<>();
		for (int i=10;i<14;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_TEXT;
			frameTexture.id = MovieDescription.TEXTURE_ID_3;
			// The count passed here must match the number of texts[] entries filled below, since
			// each one is read by index.
			frameTexture.createTextInfo(1);

			MovieFrameText frameText0 = frameTexture.texts[0];
			frameText0.color = 0xffffff;
			frameText0.size = 40;
			frameText0.x = 320;
			frameText0.y = 429;
			frameText0.direction = MovieDescription.TEXT_DIRECTION_90;
			frameText0.from = MovieDescription.TEXT_FROM_MEDIA;
			frameText0.type = 0;
			frameText0.alpha = 255;
			frameText0.text = MovieDescription.TEXT_PLACEHOLDER+0+MovieDescription.PLACEHOLDER_END;

			textures.put(i, frameTexture);
		}

		for (int i= 14;i<26;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_TEXT;
			frameTexture.id = MovieDescription.TEXTURE_ID_3;
			frameTexture.createTextInfo(2);

			MovieFrameText frameText0 = frameTexture.texts[0];
			frameText0.color = 0xffffff;
			frameText0.size = 40;
			frameText0.x = 320;
			frameText0.y = 429;
			frameText0.direction = MovieDescription.TEXT_DIRECTION_90;
			frameText0.from = MovieDescription.TEXT_FROM_MEDIA;
			frameText0.type = 0;
			frameText0.alpha = 255;
			frameText0.text = MovieDescription.TEXT_PLACEHOLDER+0+MovieDescription.PLACEHOLDER_END;

			MovieFrameText frameText1 = frameTexture.texts[1];
			frameText1.color = 0xffffff;
			frameText1.size = 40;
			frameText1.x = 130;
			frameText1.y = 318;
			frameText1.direction = MovieDescription.TEXT_DIRECTION_90;
			frameText1.from = MovieDescription.TEXT_FROM_MEDIA;
			frameText1.type = 0;
			frameText1.alpha = 255;
			frameText1.text = MovieDescription.TEXT_PLACEHOLDER+1+MovieDescription.PLACEHOLDER_END;

			textures.put(i, frameTexture);
		}

		for (int i=26;i<31;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_TEXT;
			frameTexture.id = MovieDescription.TEXTURE_ID_3;
			frameTexture.createTextInfo(1);

			MovieFrameText frameText1 = frameTexture.texts[0];
			frameText1.color = 0xffffff;
			frameText1.size = 40;
			frameText1.x = 130;
			frameText1.y = 318;
			frameText1.direction = MovieDescription.TEXT_DIRECTION_90;
			frameText1.from = MovieDescription.TEXT_FROM_MEDIA;
			frameText1.type = 0;
			frameText1.alpha = 255;
			frameText1.text = MovieDescription.TEXT_PLACEHOLDER+1+MovieDescription.PLACEHOLDER_END;

			textures.put(i, frameTexture);
		}

		for (int i=52;i<70;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_TEXT;
			frameTexture.id = MovieDescription.TEXTURE_ID_3;
			frameTexture.createTextInfo(1);

			MovieFrameText frameText2 = frameTexture.texts[0];
			frameText2.color = 0xffffff;
			frameText2.size = 40;
			frameText2.x = 546;
			frameText2.y = 428;
			frameText2.direction = MovieDescription.TEXT_DIRECTION_90;
			frameText2.from = MovieDescription.TEXT_FROM_MEDIA;
			frameText2.type = 0;
			frameText2.alpha = 255;
			frameText2.text = MovieDescription.TEXT_PLACEHOLDER+2+MovieDescription.PLACEHOLDER_END;

			textures.put(i, frameTexture);
		}

		for (int i=75;i<94;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_TEXT;
			frameTexture.id = MovieDescription.TEXTURE_ID_3;
			frameTexture.createTextInfo(1);

			MovieFrameText frameText2 = frameTexture.texts[0];
			frameText2.color = 0xffffff;
			frameText2.size = 40;
			frameText2.x = 104;
			frameText2.y = 357;
			frameText2.direction = MovieDescription.TEXT_DIRECTION_90;
			frameText2.from = MovieDescription.TEXT_FROM_MEDIA;
			frameText2.type = 0;
			frameText2.alpha = 255;
			frameText2.text = MovieDescription.TEXT_PLACEHOLDER+3+MovieDescription.PLACEHOLDER_END;

			textures.put(i, frameTexture);
		}

		for (int i=110;i<128;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_TEXT;
			frameTexture.id = MovieDescription.TEXTURE_ID_3;
			frameTexture.createTextInfo(1);

			MovieFrameText frameText2 = frameTexture.texts[0];
			frameText2.color = 0xffffff;
			frameText2.size = 40;
			frameText2.x = 546;
			frameText2.y = 388;
			frameText2.direction = MovieDescription.TEXT_DIRECTION_90;
			frameText2.from = MovieDescription.TEXT_FROM_MEDIA;
			frameText2.type = 0;
			frameText2.alpha = 255;
			frameText2.text = MovieDescription.TEXT_PLACEHOLDER+4+MovieDescription.PLACEHOLDER_END;

			textures.put(i, frameTexture);
		}

		// Merges the layers in a fixed order per frame: media slots first, then slot 2, then text
		// if any, then banner if any. Example: frame 15 holds media-0, media-1, the slot 2 image,
		// the two-text texture and weimei_banner1.
		for (int i=0;i<MAX_FRAME_NUM;++i) {
			ArrayList<FrameTexture> frameTextures = new ArrayList<>();
			// addAll throws a NullPointerException if no fragment covers frame i, so the fragment
			// ranges must together cover every frame from 0 to MAX_FRAME_NUM - 1.
			frameTextures.addAll(textureMedias.get(i));
			frameTextures.add(textureVideos.get(i));
			FrameTexture frameTexture = textures.get(i);
			if (frameTexture != null) {
				frameTextures.add(frameTexture);
			}
			FrameTexture frameTexturePush = texturePushs.get(i);
			if (frameTexturePush != null) {
				frameTextures.add(frameTexturePush);
			}
			// toArray fills the passed array only when it has room and otherwise returns a new
			// array that is discarded here, so textures must already be sized to the list length.
			description.frames[i].createTextureInfo(frameTextures.size());
			frameTextures.toArray(description.frames[i].textures);
		}

		// The description is converted with default Gson settings, so the JSON field names are the
		// Java field names.
		com.google.gson.Gson gson = new com.google.gson.Gson();
		String template = gson.toJson(description);

		// The write's outcome does not affect the return value, because writeToFile catches any
		// failure.
		writeToFile("/sdcard/shader/weimei.json", template);

		return template;
	}

	/**
	 * Builds a 150-frame, 15 fps template like the weimei one, but slot 2 carries a video read
	 * frame by frame, slot 4 a fixed map image on every frame, slot 3 two-line text and slot 5
	 * banners on three frame ranges.
	 */
	public static String createMenghuanTemplate() {
		MovieDescription description = new MovieDescription();

		description.version = 1;
		description.width = 640;
		description.height = 640;
		description.fps = 15;
		description.vertexName = "base_vert";

		description.fragmentName = "menghuan_frag_debug";

		description.audio = new MovieAudio();
		description.audio.bgAudioStart = MovieDescription.BACKGROUND_AUDIO_LOOP;
		description.audio.bgAudioEnd = MovieDescription.BACKGROUND_AUDIO_LOOP;

		final int MAX_FRAME_NUM = 150;
		description.frames = new MovieFrameData[MAX_FRAME_NUM];
		for (int i=0;i<MAX_FRAME_NUM;++i) {
			description.frames[i] = new MovieFrameData();
		}

		final int FRAGMENT_NUM = 10;
		description.fragmentInfos = new FragmentInfo[FRAGMENT_NUM];
		for (int i=0;i<FRAGMENT_NUM;++i) {
			description.fragmentInfos[i] = new FragmentInfo();
		}
		// Frames 11 and 12 are shared by fragments 0 and 1, and frame 60 by fragments 4 and 5;
		// every other frame has one media texture.
		description.fragmentInfos[0].start = 0;
		description.fragmentInfos[0].end = 13;
		description.fragmentInfos[1].start = 11;
		description.fragmentInfos[1].end = 24;
		description.fragmentInfos[2].start = 24;
		description.fragmentInfos[2].end = 35;
		description.fragmentInfos[3].start = 35;
		description.fragmentInfos[3].end = 45;
		description.fragmentInfos[4].start = 45;
		description.fragmentInfos[4].end = 61;
		description.fragmentInfos[5].start = 60;
		description.fragmentInfos[5].end = 75;
		description.fragmentInfos[6].start = 75;
		description.fragmentInfos[6].end = 90;
		description.fragmentInfos[7].start = 90;
		description.fragmentInfos[7].end = 105;
		description.fragmentInfos[8].start = 105;
		description.fragmentInfos[8].end = 120;
		description.fragmentInfos[9].start = 120;
		description.fragmentInfos[9].end = 150;

		SparseArray<ArrayList<FrameTexture>> textureMedias = new SparseArray<>();

		for (int i=0;i<description.fragmentInfos.length;++i) {
			for (int j=description.fragmentInfos[i].start;j<description.fragmentInfos[i].end;++j) {
				ArrayList<FrameTexture> texture = textureMedias.get(j);
				if (texture == null) {
					ArrayList<FrameTexture> textures = new ArrayList<>();

					FrameTexture frameTexture = new FrameTexture();
					frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
					frameTexture.id = MovieDescription.TEXTURE_ID_0;
					frameTexture.from = MovieDescription.RESOURCE_FROM_LOCAL_HEADER+i;
					frameTexture.x = -1;
					frameTexture.y = -1;
					frameTexture.width = description.width;
					frameTexture.height = description.height;

					textures.add(frameTexture);
					textureMedias.append(j, textures);
				} else {
					FrameTexture frameTexture = new FrameTexture();
					frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
					frameTexture.id = MovieDescription.TEXTURE_ID_1;
					frameTexture.from = MovieDescription.RESOURCE_FROM_LOCAL_HEADER+i;
					frameTexture.x = -1;
					frameTexture.y = -1;
					frameTexture.width = description.width;
					frameTexture.height = description.height;
					texture.add(frameTexture);
				}
			}
		}

		ArrayList<FrameTexture> textureVideos = new ArrayList<>();
		for (int i=0;i<150;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_VIDEO;
			frameTexture.id = MovieDescription.TEXTURE_ID_2;
			frameTexture.from = "resource:menghuan_render_640.mp4";
			// frameIndex follows the frame number, so frame i of the movie is tied to frame i of
			// the clip.
			frameTexture.frameIndex = i;
			textureVideos.add(frameTexture);
		}

		// A second full-length layer, so after the media each merged frame has both the slot 2
		// video and this slot 4 image.
		ArrayList<FrameTexture> textureMaps = new ArrayList<>();
		for (int i=0;i<150;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
			frameTexture.id = MovieDescription.TEXTURE_ID_4;
			frameTexture.from = "resource:dreamy_map.png";
			textureMaps.add(frameTexture);
		}

		// Each text texture here carries two texts keyed by names such as "w5_0" instead of plain
		// numbers; direction, from and type are not assigned, unlike the weimei texts.
		SparseArray<FrameTexture> textures = new SparseArray<>();
		Random random = new Random();
		{
			for (int i=0;i<14;++i) {
				FrameTexture frameTexture = new FrameTexture();
				frameTexture.type = MovieDescription.TEXTURE_TYPE_TEXT;
				frameTexture.id = MovieDescription.TEXTURE_ID_3;
				frameTexture.createTextInfo(2);

				MovieFrameText frameText0 = frameTexture.texts[0];
				frameText0.color = 0xffffff;
				frameText0.size = 20;
				frameText0.x = 211;
				frameText0.y = 461;
				frameText0.alpha = 255;
				frameText0.text = MovieDescription.TEXT_PLACEHOLDER+"w5_0"+MovieDescription.PLACEHOLDER_END;

				MovieFrameText frameText1 = frameTexture.texts[1];
				frameText1.color = 0xffffff;
				frameText1.size = 35;
				frameText1.x = 216;
				frameText1.y = 513;
				frameText1.alpha = 255;
				frameText1.text = MovieDescription.TEXT_PLACEHOLDER+"w8_1"+MovieDescription.PLACEHOLDER_END;

				textures.put(i, frameTexture);
			}
			// Text and banner ranges match exactly in this template (0 to 13, 45 to 60 and 90 to
			// 104), so each caption appears with its own banner.
			for (int i=45;i<61;++i) {
				FrameTexture frameTexture = new FrameTexture();
				frameTexture.type = MovieDescription.TEXTURE_TYPE_TEXT;
				frameTexture.id = MovieDescription.TEXTURE_ID_3;
				frameTexture.createTextInfo(2);

				MovieFrameText frameText0 = frameTexture.texts[0];
				frameText0.color = 0x464646;
				frameText0.size = 27;
				frameText0.x = 352;
				frameText0.y = 573;
				frameText0.alpha = 255;
				frameText0.text = MovieDescription.TEXT_PLACEHOLDER+"w8_2"+MovieDescription.PLACEHOLDER_END;

				MovieFrameText frameText1 = frameTexture.texts[1];
				frameText1.color = 0xffffff;
				frameText1.size = 27;
				frameText1.x = 279;
				frameText1.y = 536;
				frameText1.alpha = 255;
				frameText1.text = MovieDescription.TEXT_PLACEHOLDER+"w5_3"+MovieDescription.PLACEHOLDER_END;

				textures.put(i, frameTexture);
			}
			for (int i=90;i<105;++i) {
				FrameTexture frameTexture = new FrameTexture();
				frameTexture.type = MovieDescription.TEXTURE_TYPE_TEXT;
				frameTexture.id = MovieDescription.TEXTURE_ID_3;
				frameTexture.createTextInfo(2);

				MovieFrameText frameText0 = frameTexture.texts[0];
				frameText0.color = 0xffffff;
				frameText0.size = 20;
				frameText0.x = 430;
				frameText0.y = 461;
				frameText0.alpha = 255;
				frameText0.text = MovieDescription.TEXT_PLACEHOLDER+"w5_4"+MovieDescription.PLACEHOLDER_END;

				MovieFrameText frameText1 = frameTexture.texts[1];
				frameText1.color = 0xffffff;
				frameText1.size = 35;
				frameText1.x = 430;
				frameText1.y = 513;
				frameText1.alpha = 255;
				frameText1.text = MovieDescription.TEXT_PLACEHOLDER+"w8_5"+MovieDescription.PLACEHOLDER_END;

				textures.put(i, frameTexture);
			}
		}

		SparseArray<FrameTexture> bannerTextures = new SparseArray<>();
		for (int i=0;i<14;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
			frameTexture.id = MovieDescription.TEXTURE_ID_5;
			frameTexture.from = "resource:menghuan_banner1.png";
			bannerTextures.put(i, frameTexture);
		}
		for (int i=45;i<61;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
			frameTexture.id = MovieDescription.TEXTURE_ID_5;
			frameTexture.from = "resource:menghuan_banner2.png";
			bannerTextures.put(i, frameTexture);
		}
		for (int i=90;i<105;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
			frameTexture.id = MovieDescription.TEXTURE_ID_5;
			frameTexture.from = "resource:menghuan_banner3.png";
			bannerTextures.put(i, frameTexture);
		}

		// Same merge as the weimei template with the map layer added after slot 2, e.g. frame 0
		// holds media-0, the video, the map, the two-text texture and menghuan_banner1.
		for (int i=0;i<MAX_FRAME_NUM;++i) {
			ArrayList<FrameTexture> frameTextures = new ArrayList<>();
			frameTextures.addAll(textureMedias.get(i));
			frameTextures.add(textureVideos.get(i));
			frameTextures.add(textureMaps.get(i));
			FrameTexture frameTexture = textures.get(i);
			if (frameTexture != null) {
				frameTextures.add(frameTexture);
			}
			FrameTexture frameTexBanner = bannerTextures.get(i);
			if (frameTexBanner != null) {
				frameTextures.add(frameTexBanner);
			}
			description.frames[i].createTextureInfo(frameTextures.size());
			frameTextures.toArray(description.frames[i].textures);
		}

		com.google.gson.Gson gson = new com.google.gson.Gson();
		String template = gson.toJson(description);

		writeToFile("/sdcard/shader/menghuan.json", template);

		return template;
	}

	/**
	 * Builds a 250-frame, 25 fps template with ten media fragments, a slot 4 video on every frame
	 * and a second clip in slot 6 on frames 16 to 20 only, with no text or banner layers.
	 */
	public static String createHuanyueTemplate() {
		MovieDescription description = new MovieDescription();

		description.version = 1;
		description.width = 640;
		description.height = 640;
		// At 25 fps the 250 frames make ten seconds, the same length as the 150 frames at 15 fps
		// above.
		description.fps = 25;
		description.vertexName = "base_vert";

		description.fragmentName = "huanyue_frag";

		description.audio = new MovieAudio();
		description.audio.bgAudioStart = MovieDescription.BACKGROUND_AUDIO_LOOP;
		description.audio.bgAudioEnd = MovieDescription.BACKGROUND_AUDIO_LOOP;

		final int MAX_FRAME_NUM = 250;
		description.frames = new MovieFrameData[MAX_FRAME_NUM];
		for (int i=0;i<MAX_FRAME_NUM;++i) {
			description.frames[i] = new MovieFrameData();
		}

		final int FRAGMENT_NUM = 10;
		description.fragmentInfos = new FragmentInfo[FRAGMENT_NUM];
		for (int i=0;i<FRAGMENT_NUM;++i) {
			description.fragmentInfos[i] = new FragmentInfo();
		}
		// Overlaps here are wider, e.g. fragment 4 runs to frame 111 while fragment 5 starts at
		// 99, so frames 99 to 111 carry two media.
		description.fragmentInfos[0].start = 0;
		description.fragmentInfos[0].end = 21;
		description.fragmentInfos[1].start = 16;
		description.fragmentInfos[1].end = 35;
		description.fragmentInfos[2].start = 35;
		description.fragmentInfos[2].end = 52;
		description.fragmentInfos[3].start = 52;
		description.fragmentInfos[3].end = 77;
		description.fragmentInfos[4].start = 77;
		description.fragmentInfos[4].end = 112;
		description.fragmentInfos[5].start = 99;
		description.fragmentInfos[5].end = 124;
		description.fragmentInfos[6].start = 124;
		description.fragmentInfos[6].end = 147;
		description.fragmentInfos[7].start = 142;
		description.fragmentInfos[7].end = 167;
		description.fragmentInfos[8].start = 160;
		description.fragmentInfos[8].end = 201;
		description.fragmentInfos[9].start = 191;
		description.fragmentInfos[9].end = 250;

		SparseArray<ArrayList<FrameTexture>> textureMedias = new SparseArray<>();

		for (int i=0;i<description.fragmentInfos.length;++i) {
			for (int j=description.fragmentInfos[i].start;j<description.fragmentInfos[i].end;++j) {
				ArrayList<FrameTexture> texture = textureMedias.get(j);
				if (texture == null) {
					ArrayList<FrameTexture> textures = new ArrayList<>();

					FrameTexture frameTexture = new FrameTexture();
					frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
					frameTexture.id = MovieDescription.TEXTURE_ID_0;
					frameTexture.from = MovieDescription.RESOURCE_FROM_LOCAL_HEADER+i;
					frameTexture.x = -1;
					frameTexture.y = -1;
					frameTexture.width = description.width;
					frameTexture.height = description.height;

					textures.add(frameTexture);
					textureMedias.append(j, textures);
				} else {
					FrameTexture frameTexture = new FrameTexture();
					frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
					frameTexture.id = MovieDescription.TEXTURE_ID_1;
					frameTexture.from = MovieDescription.RESOURCE_FROM_LOCAL_HEADER+i;
					frameTexture.x = -1;
					frameTexture.y = -1;
					frameTexture.width = description.width;
					frameTexture.height = description.height;
					texture.add(frameTexture);
				}
			}
		}

		// All 250 entries are the same clip with frameIndex -1, unlike the menghuan layer, which
		// numbers its frames.
		ArrayList<FrameTexture> textureVideos = new ArrayList<>();
		for (int i=0;i<250;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_VIDEO;
			frameTexture.id = MovieDescription.TEXTURE_ID_4;
			frameTexture.from = "resource:texture_2.mp4";
			frameTexture.frameIndex = -1;
			textureVideos.add(frameTexture);
		}

		// Entries carry frameIndex 0 upward and are picked by offset in the merge loop.
		ArrayList<FrameTexture> textureVideos5 = new ArrayList<>();
		for (int i=0;i<6;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_VIDEO;
			frameTexture.id = MovieDescription.TEXTURE_ID_6;
			frameTexture.from = "resource:texture_3.mp4";
			frameTexture.frameIndex = i;
			textureVideos5.add(frameTexture);
		}

		for (int i=0;i<MAX_FRAME_NUM;++i) {
			ArrayList<FrameTexture> frameTextures = new ArrayList<>();
			frameTextures.addAll(textureMedias.get(i));
			frameTextures.add(textureVideos.get(i));
			// Frames 16 to 20 are exactly where fragments 0 and 1 overlap; subtracting 16 maps
			// them to entries 0 to 4 of textureVideos5.
			if (i >= 16 && i < 21) {
				frameTextures.add(textureVideos5.get(i-16));
			}
			description.frames[i].createTextureInfo(frameTextures.size());
			frameTextures.toArray(description.frames[i].textures);
		}

		com.google.gson.Gson gson = new com.google.gson.Gson();
		String template = gson.toJson(description);

		writeToFile("/sdcard/shader/huanyue.json", template);

		return template;
	}

	/**
	 * Builds a 250-frame, 25 fps template where up to four media share a frame, each extra one in
	 * the next slot and marked optional, plus one slot 6 video on every frame.
	 */
	public static String createNewYearTemplate() {
		MovieDescription description = new MovieDescription();

		description.version = 1;
		description.width = 640;
		description.height = 640;
		description.fps = 25;
		description.vertexName = "base_vert";

		description.fragmentName = "newyear_frag";

		description.audio = new MovieAudio();
		description.audio.bgAudioStart = MovieDescription.BACKGROUND_AUDIO_LOOP;
		description.audio.bgAudioEnd = MovieDescription.BACKGROUND_AUDIO_LOOP;

		final int MAX_FRAME_NUM = 250;
		description.frames = new MovieFrameData[MAX_FRAME_NUM];
		for (int i=0;i<MAX_FRAME_NUM;++i) {
			description.frames[i] = new MovieFrameData();
		}

		final int FRAGMENT_NUM = 10;
		description.fragmentInfos = new FragmentInfo[FRAGMENT_NUM];
		for (int i=0;i<FRAGMENT_NUM;++i) {
			description.fragmentInfos[i] = new FragmentInfo();
		}
		// Fragments 3 to 6 share the same range, 101 to 171, so each of those frames carries four
		// media textures.
		description.fragmentInfos[0].start = 0;
		description.fragmentInfos[0].end = 57;
		description.fragmentInfos[1].start = 47;
		description.fragmentInfos[1].end = 81;
		description.fragmentInfos[2].start = 71;
		description.fragmentInfos[2].end = 101;
		description.fragmentInfos[3].start = 101;
		description.fragmentInfos[3].end = 172;
		description.fragmentInfos[4].start = 101;
		description.fragmentInfos[4].end = 172;
		description.fragmentInfos[5].start = 101;
		description.fragmentInfos[5].end = 172;
		description.fragmentInfos[6].start = 101;
		description.fragmentInfos[6].end = 172;
		description.fragmentInfos[7].start = 172;
		description.fragmentInfos[7].end = 188;
		description.fragmentInfos[8].start = 188;
		description.fragmentInfos[8].end = 213;
		description.fragmentInfos[9].start = 208;
		description.fragmentInfos[9].end = 250;

		SparseArray<ArrayList<FrameTexture>> textureMedias = new SparseArray<>();

		for (int i=0;i<description.fragmentInfos.length;++i) {
			for (int j=description.fragmentInfos[i].start;j<description.fragmentInfos[i].end;++j) {
				ArrayList<FrameTexture> texture = textureMedias.get(j);
				if (texture == null) {
					ArrayList<FrameTexture> textures = new ArrayList<>();

					FrameTexture frameTexture = new FrameTexture();
					frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
					frameTexture.id = MovieDescription.TEXTURE_ID_0;
					frameTexture.from = MovieDescription.RESOURCE_FROM_LOCAL_HEADER+i;
					frameTexture.x = -1;
					frameTexture.y = -1;
					frameTexture.width = description.width;
					frameTexture.height = description.height;

					textures.add(frameTexture);
					textureMedias.append(j, textures);
				} else {
					// overlapping media on the same frame take the next texture slots and are optional
					FrameTexture frameTexture = new FrameTexture();
					frameTexture.type = MovieDescription.TEXTURE_TYPE_IMAGE;
					// The slot is the count of media already on the frame: frame 101 gets media-3
					// in slot 0, then media-4, media-5 and media-6 in slots 1, 2 and 3.
					frameTexture.id = MovieDescription.TEXTURE_ID_0+texture.size();
					frameTexture.from = MovieDescription.RESOURCE_FROM_LOCAL_HEADER+i;
					frameTexture.x = -1;
					frameTexture.y = -1;
					frameTexture.width = description.width;
					frameTexture.height = description.height;
					frameTexture.optional = 1;
					texture.add(frameTexture);
				}
			}
		}

		// Only one clip layer here, in slot 6, which stays clear of media slots 0 to 3.
		ArrayList<FrameTexture> textureVideos5 = new ArrayList<>();
		for (int i=0;i<250;++i) {
			FrameTexture frameTexture = new FrameTexture();
			frameTexture.type = MovieDescription.TEXTURE_TYPE_VIDEO;
			frameTexture.id = MovieDescription.TEXTURE_ID_6;
			frameTexture.from = "resource:texture.mp4";
			frameTexture.frameIndex = -1;
			textureVideos5.add(frameTexture);
		}

		// Each frame holds its media followed by the clip, e.g. frame 120 has five textures and
		// frame 0 has two.
		for (int i=0;i<MAX_FRAME_NUM;++i) {
			ArrayList<FrameTexture> frameTextures = new ArrayList<>();
			frameTextures.addAll(textureMedias.get(i));
			frameTextures.add(textureVideos5.get(i));
			description.frames[i].createTextureInfo(frameTextures.size());
			frameTextures.toArray(description.frames[i].textures);
		}

		com.google.gson.Gson gson = new com.google.gson.Gson();
		String template = gson.toJson(description);

		writeToFile("/sdcard/shader/newyear.json", template);

		return template;
	}

	/**
	 * Writes content to filePath, replacing any existing file. Failures while opening or writing
	 * are caught and ignored, so a missing directory yields no file and no error to the caller.
	 */
	private static void writeToFile(String filePath, String content) {
		OutputStreamWriter writer = null;
		FileOutputStream outputStream = null;
		try {
			File file = new File(filePath);
			outputStream = new FileOutputStream(file);
			// The writer encodes with the platform default charset, so the bytes on disk depend on
			// the device's setting.
			writer = new OutputStreamWriter(outputStream, Charset.defaultCharset());
			writer.write(content);
		} catch (Exception e) {

		} finally {
			// The writer is closed first so its buffered characters are flushed into the stream
			// before the stream itself closes.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// This second close runs even when the writer was never created, e.g. if the writer's
			// constructor threw after the stream was opened.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Parses JSON written by the builders back into a MovieDescription; fields missing from the
	 * JSON keep their Java defaults, and malformed input makes Gson throw.
	 */
	public static MovieDescription fromJson(String json) {
		com.google.gson.Gson gson = new com.google.gson.Gson();
		MovieDescription description = gson.fromJson(json, MovieDescription.class);
		return description;
	}
}
