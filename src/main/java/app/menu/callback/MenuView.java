/*
 * View contract for menu actions: it supplies the selected assets and accepts a loading flag, one
 * or many templates, and a material's state.
 */
package app.menu.callback;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

import app.effect.SynoRioMaterial;
import app.effect.SynoRioTemplate;

public interface MenuView {
    List<AssetEntry> getSelectedAssets();

    void setLoading(boolean loading);

    void showAsset(SynoRioTemplate synoRioTemplate);

    void showAssets(List<SynoRioTemplate> list);

    void showState(SynoRioMaterial synoRioMaterial);
}
