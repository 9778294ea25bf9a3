/*
 * Fills a URI template whose placeholders are written as <name>, from the id and media token of a
 * Media or the id of a User. The constructor records each placeholder once, and each resolve
 * returns an empty string when its placeholder is in the template but the value is missing.
 */
package lorriren.model.util;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.User;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriTemplate {
  private static final Pattern VARIABLE_PATTERN = Pattern.compile("<(\\w+)>");
  private static final String VAR_MEDIA_ID = "<media_id>";
  private static final String VAR_USER_ID = "<user_id>";

  private final String template;
  /**
   * Holds whole matches including the angle brackets, so they compare directly with VAR_MEDIA_ID
   * and VAR_USER_ID.
   */
  final Set<String> variables;

  public UriTemplate(String template) {
    this.template = template;
    variables = new HashSet<String>();
    Matcher matcher = VARIABLE_PATTERN.matcher(template);
    while (matcher.find()) {
      variables.add(matcher.group());
    }
  }

  public String resolve(Media media) {
    String resolved;
    String id;
    String tokenParam = "";
    if (media instanceof CloudMedia) {
      id = String.valueOf(((CloudMedia) media).id);
      tokenParam = "?media_token=" + ((CloudMedia) media).token;
    } else if (media instanceof StreamMedia) {
      id = String.valueOf(((StreamMedia) media).mediaId);
      tokenParam = "?media_token=" + ((StreamMedia) media).token;
    } else {
      id = "";
    }
    if (!checkVariable(VAR_MEDIA_ID, id)) {
      return "";
    }
    resolved = template;
    for (String variable : variables) {
      if (VAR_MEDIA_ID.equals(variable)) {
        resolved = resolved.replace(VAR_MEDIA_ID, id);
        // The token query is appended only when <media_id> is present. Example: "/m/<media_id>"
        // with a CloudMedia of id 42 and token t gives "/m/42?media_token=t".
        resolved = resolved + tokenParam;
      }
    }
    return resolved;
  }

  public String resolve(User user) {
    // The checkVariable overload that matches the type of user.id is used, so null or empty text
    // fails, and so does zero.
    if (!checkVariable(VAR_USER_ID, user.id)) {
      return "";
    }
    return template.replace(VAR_USER_ID, String.valueOf(user.id));
  }

  public String getTemplate() {
    return template;
  }

  private boolean checkVariable(String var, String value) {
    return !variables.contains(var) || (value != null && value.length() > 0);
  }

  private boolean checkVariable(String var, long value) {
    return !variables.contains(var) || (value != 0);
  }
}
