/*
 * Adds or removes photo-library whitelist entries for a path. Each builds a one-element list,
 * inserts it through ConfigStore's photoLibDao, then refreshes ConfigStore's photo-lib config with
 * the same list. addPhotoLib does this in the background on RxJava's io scheduler and returns at
 * once, while removePhotoLib runs on the caller's thread and lets exceptions propagate.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.PhotoLibWhiteList;

import java.util.List;

import app.util2.CommonUtils;

import app.asset.entry.ConfigStore;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

public class PhotoLibWhiteListManager {
    public final ConfigStore whiteListRepo;

    public PhotoLibWhiteListManager(ConfigStore whiteListRepo){
        this.whiteListRepo = whiteListRepo;
    }

    public void removePhotoLib(String str) throws Exception{
        // Removal writes the entry with its flag false instead of deleting it; the middle argument
        // 0 matches the one used in addPhotoLib.
        PhotoLibWhiteList photoLibWhiteList = new PhotoLibWhiteList(str, 0, false);
        List photoLibWhiteLists = CommonUtils.listOf(new PhotoLibWhiteList[]{photoLibWhiteList});
        // The DAO write comes before the config refresh, so if insert throws, the config is not
        // updated.
        this.whiteListRepo.photoLibDao.insert(photoLibWhiteLists);
        this.whiteListRepo.updatePhotoLibConfig(photoLibWhiteLists);
    }

    public void addPhotoLib(String path) {
        io.reactivex.Single.just(path).doOnSuccess(new Consumer<String>() {
            @Override
            public void accept(String str) throws Exception {
                PhotoLibWhiteList photoLibWhiteList = new PhotoLibWhiteList(str, 0, true);
                List photoLibWhiteLists = CommonUtils.listOf(new PhotoLibWhiteList[]{photoLibWhiteList});
                PhotoLibWhiteListManager.this.whiteListRepo.photoLibDao.insert(photoLibWhiteLists);
                PhotoLibWhiteListManager.this.whiteListRepo.updatePhotoLibConfig(photoLibWhiteLists);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
