/*
 * Links a template description object with string references for resources, music, cover and
 * names. All fields start null.
 */
package lorriren.ui.feature.movie;

public class MovieTemplate {
    public MovieDescription movieDescription; //此对象代表模板的描述文件

    public String resources;

    public  String music;

    public String cover;                    //封面

    public String displayName;

    public  String name;

    public MovieTemplate () {
    }
}
