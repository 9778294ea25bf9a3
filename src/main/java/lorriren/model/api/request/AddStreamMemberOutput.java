/*
 * Builds a JSON request body that adds members to a stream, listing app users by id and phone
 * contacts by name and number. The body is encoded once in the constructor, and length() and
 * writeTo() both read that same byte array.
 */
package lorriren.model.api.request;

import lorriren.model.data.SingleContact;
import lorriren.model.data.User;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.mime.TypedOutput;

public class AddStreamMemberOutput implements TypedOutput {

    private byte[] body;

    // user_ids: [id, ..., id]
    // mobiles: [{name: xx, num: xx}, .., {name: xx, num: xx}]
    public AddStreamMemberOutput(List<User> userList, List<SingleContact> phoneContactList) {
        try {
            JSONObject addMemberObject = new JSONObject();

            // A null or empty list leaves its key out of the object, so two empty lists produce
            // "{}".
            if (userList != null && userList.size() > 0) {
                JSONArray users = new JSONArray();
                for (User u : userList) {
                    users.put(u.id);
                }
                addMemberObject.put("user_ids", users);
            }

            if (phoneContactList != null && phoneContactList.size() > 0) {
                JSONArray phones = new JSONArray();
                JSONObject phone;
                for (SingleContact contact : phoneContactList) {
                    phone = new JSONObject();
                    phone.put("name", contact.name);
                    phone.put("num", contact.mobile);
                    phones.put(phone);
                }
                addMemberObject.put("mobiles", phones);
            }

            // length() is taken from these bytes, so it counts UTF-8 bytes rather than characters;
            // a contact name "é" adds two bytes, not one.
            body = addMemberObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public long length() {
        return body.length;
    }

    @Override
    public String mimeType() {
        return "application/json";
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(body);
    }
}
