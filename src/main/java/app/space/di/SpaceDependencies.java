package app.space.di;

import synorio.template.TemplateUploadStateRepository;
import account.entity.DelegatingAuthService;
import app.asset.extra.ExifDao;
import app.asset.extra.GlobalStateRepository;
import app.asset.extra.LocalFileAssetDao;

/**
 * What the space feature's object graph takes from the rest of the program: the account, the
 * global backup and download state, the photos' exif data and the files' md5 records.
 */
public interface SpaceDependencies {
    DelegatingAuthService accountService();

    GlobalStateRepository spaceDevice();

    ExifDao spaceCache();

    LocalFileAssetDao spaceConfig();

    TemplateUploadStateRepository templateUploadStateRepository();
}
