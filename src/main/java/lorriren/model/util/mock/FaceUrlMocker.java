/*
 * Maps any name to one of a fixed list of image addresses, so the same name always picks the same
 * picture. The static initializer fills the list once, and getFaceUrl indexes it by the name's
 * hash.
 */
package lorriren.model.util.mock;

import java.util.ArrayList;
import java.util.List;

public final class FaceUrlMocker {
  private static List<String> urlList = new ArrayList<String>();

  static {
    urlList.add("http://img2.touxiang.cn/file/20150831/e5a43370a3faf9a772d6939c39326fab.jpg");
    urlList.add("http://img2.touxiang.cn/file/20150831/b687a6edae155b958899045b12eab888.jpg");
    urlList.add("http://img2.touxiang.cn/file/20150831/bb913067f64b17a760a5120a2b6dee5f.jpg");
    urlList.add("http://img2.touxiang.cn/file/20150831/7ee58ade63c99e08c5152f08a829db43.jpg");
    urlList.add("http://img2.touxiang.cn/file/20150831/40c175f3a7cfd73bbf5172ace9242ad9.jpg");
    urlList.add("http://img2.touxiang.cn/file/20150827/fb55c6589e763294cf7f860d84cf88fe.jpg");
    urlList.add("http://img2.touxiang.cn/file/20150831/69dfecd0363bbc4f61f017c7d479d7ab.jpg");
    urlList.add("http://img2.touxiang.cn/file/20150716/208cc58943fa3fd609303aebc94bdd00.jpg");
    urlList.add("http://img2.touxiang.cn/file/20150716/29e18e217c8a58dbdb8a1389e1120810.jpg");
    urlList.add("http://img2.touxiang.cn/file/20150716/2ef9c5c891fe1b5234ea6e38048a16dc.jpg");
    urlList.add("http://img2.touxiang.cn/file/20150716/3792f28fdc29b19c5ca28de6bb8205ad.jpg");
    urlList.add("http://img2.touxiang.cn/file/20150702/be5d8c0c4e2c299e5d577fca1d796022.jpg");
    urlList.add("http://img1.touxiang.cn/uploads/20141128/28-021801_65.jpg");
    urlList.add("http://img1.touxiang.cn/uploads/20140620/20-053105_995.jpg");
    urlList.add("http://img1.touxiang.cn/uploads/20140620/20-053311_944.jpg");
  }

  /**
   * A null name throws NullPointerException from hashCode.
   */
  public static String getFaceUrl(String name) {
    int pos = name.hashCode() % urlList.size();
    // Java's % keeps the sign of the hash, so a negative remainder is shifted up into 0 to size -
    // 1. Example: a hash of -17 with 15 entries gives -2, then 13.
    if (pos < 0) {
      pos += urlList.size();
    }
    return urlList.get(pos);
  }
}
