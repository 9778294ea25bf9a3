package lorriren.model.api.response;

/** A JSON template's data for one photo: the id of the template's picture. */
public class NTemplateDataResponse extends NResponse {
    public String data;
}
