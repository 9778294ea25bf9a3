/*
 * Wraps a FlatBuffers root table holding one vector of FBCloudMedia tables, used to serialise or
 * read a whole media list. To build one, create each FBCloudMedia, pass their offsets to
 * createMediasVector, wrap it with createFBMediaList, then call finishFBMediaListBuffer so
 * getRootAsFBMediaList can locate the root later.
 */
package lorriren.model.data.fbs;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FBMediaList extends Table {
  public static FBMediaList getRootAsFBMediaList(ByteBuffer _bb) { return getRootAsFBMediaList(_bb, new FBMediaList()); }
  public static FBMediaList getRootAsFBMediaList(ByteBuffer _bb, FBMediaList obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBMediaList __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public FBCloudMedia medias(int j) { return medias(new FBCloudMedia(), j); }
  /**
   * Each vector element is a 4-byte offset; __indirect follows it to the media table. No bounds
   * check is done, so j must stay below mediasLength(); the overload lets callers reuse one
   * FBCloudMedia object across a loop.
   */
  public FBCloudMedia medias(FBCloudMedia obj, int j) { int o = __offset(4); return o != 0 ? obj.__init(__indirect(__vector(o) + j * 4), bb) : null; }
  /**
   * Returns 0 when the vector is absent, so an empty list and a missing field look the same.
   */
  public int mediasLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }

  public static int createFBMediaList(FlatBufferBuilder builder,
      int medias) {
    builder.startObject(1);
    FBMediaList.addMedias(builder, medias);
    return FBMediaList.endFBMediaList(builder);
  }

  public static void startFBMediaList(FlatBufferBuilder builder) { builder.startObject(1); }
  public static void addMedias(FlatBufferBuilder builder, int mediasOffset) { builder.addOffset(0, mediasOffset, 0); }
  /**
   * The builder writes back to front, so offsets are added in reverse; for data {a, b, c} it adds
   * c, b, a and readers see a at index 0.
   */
  public static int createMediasVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startMediasVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static int endFBMediaList(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
  /**
   * Writes the root offset that getRootAsFBMediaList reads from the start of the finished buffer.
   */
  public static void finishFBMediaListBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}
