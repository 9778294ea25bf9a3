/*
 * Reads and builds a single FlatBuffers table describing one cloud media item: a long id plus six
 * string fields (md5, format, three fids, token). Readers point at a table inside a ByteBuffer and
 * resolve each field through its vtable slot, so a field absent from the buffer yields 0L for id
 * and null for strings. Writers must create all string offsets in the builder first, then either
 * call createFBCloudMedia or run startFBCloudMedia, the add* methods and endFBCloudMedia in
 * sequence, because the builder cannot start a string while a table is open. Slot numbers in the
 * add* methods must stay consistent with the vtable offsets used by the readers.
 */
package lorriren.model.data.fbs;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 媒体模型
 */
public final class FBCloudMedia extends Table {
  public static FBCloudMedia getRootAsFBCloudMedia(ByteBuffer _bb) { return getRootAsFBCloudMedia(_bb, new FBCloudMedia()); }
  /**
   * Forces little-endian order, reads the root offset stored at the buffer's current position and
   * adds that position, so the buffer may hold the root at a non-zero offset.
   */
  public static FBCloudMedia getRootAsFBCloudMedia(ByteBuffer _bb, FBCloudMedia obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public FBCloudMedia __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  /**
   * 资源ID
   */
  public long id() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * md5
   */
  public String md5() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns the raw UTF-8 bytes of md5 (element size 1) without building a String; the same
   * pattern repeats for the other string fields below.
   */
  public ByteBuffer md5AsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  /**
   * 格式
   */
  public String format() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer formatAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  /**
   * 原图fid
   */
  public String originalFid() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer originalFidAsByteBuffer() { return __vector_as_bytebuffer(10, 1); }
  /**
   * 预览图fid
   */
  public String previewFid() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer previewFidAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
  /**
   * 缩略图fid
   */
  public String thumbFid() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer thumbFidAsByteBuffer() { return __vector_as_bytebuffer(14, 1); }
  /**
   * token
   */
  public String token() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer tokenAsByteBuffer() { return __vector_as_bytebuffer(16, 1); }

  /**
   * Field ids map to vtable offsets as 4 + 2 * slot: id is slot 0 at offset 4, md5 slot 1 at 6,
   * and so on up to token at slot 6 and offset 16.
   */
  public static int createFBCloudMedia(FlatBufferBuilder builder,
      long id,
      int md5,
      int format,
      int original_fid,
      int preview_fid,
      int thumb_fid,
      int token) {
    // Seven slots are reserved, one per field; the count has to cover the highest slot index used
    // below.
    builder.startObject(7);
    // The 8-byte id goes in first and the 4-byte offsets after it, keeping the larger scalar
    // aligned as the builder packs the table.
    FBCloudMedia.addId(builder, id);
    FBCloudMedia.addToken(builder, token);
    FBCloudMedia.addThumbFid(builder, thumb_fid);
    FBCloudMedia.addPreviewFid(builder, preview_fid);
    FBCloudMedia.addOriginalFid(builder, original_fid);
    FBCloudMedia.addFormat(builder, format);
    FBCloudMedia.addMd5(builder, md5);
    return FBCloudMedia.endFBCloudMedia(builder);
  }

  public static void startFBCloudMedia(FlatBufferBuilder builder) { builder.startObject(7); }
  /**
   * Passing 0L as the default means an id of 0 is not written and reads back as 0 through the
   * missing-field path.
   */
  public static void addId(FlatBufferBuilder builder, long id) { builder.addLong(0, id, 0L); }
  /**
   * A string offset of 0 equals the default, so that field is left out and its reader returns
   * null.
   */
  public static void addMd5(FlatBufferBuilder builder, int md5Offset) { builder.addOffset(1, md5Offset, 0); }
  public static void addFormat(FlatBufferBuilder builder, int formatOffset) { builder.addOffset(2, formatOffset, 0); }
  public static void addOriginalFid(FlatBufferBuilder builder, int originalFidOffset) { builder.addOffset(3, originalFidOffset, 0); }
  public static void addPreviewFid(FlatBufferBuilder builder, int previewFidOffset) { builder.addOffset(4, previewFidOffset, 0); }
  public static void addThumbFid(FlatBufferBuilder builder, int thumbFidOffset) { builder.addOffset(5, thumbFidOffset, 0); }
  public static void addToken(FlatBufferBuilder builder, int tokenOffset) { builder.addOffset(6, tokenOffset, 0); }
  public static int endFBCloudMedia(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
