package lorriren;

import lorriren.model.api.request.ExMultipartOutput;

/** The multipart body of a sticker request for one picture; {@link DetailRequests} fills it. */
public final class DetailRequest extends ExMultipartOutput {
}
