package lorriren.model.api.response;

public class NOCRData {
    public String content;
}
