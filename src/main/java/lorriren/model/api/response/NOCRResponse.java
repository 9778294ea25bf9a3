package lorriren.model.api.response;

public class NOCRResponse extends NResponse {
    public NOCRData data;
}
