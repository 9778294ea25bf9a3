/*
 * DiffUtil callback comparing the section lists of two AssetQuery2 results. A null query counts as
 * an empty list, so no item pair from it is ever compared.
 */
package app.asset.query;

public class SectionDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
    public AssetQuery2 oldList;
    public AssetQuery2 newList;

    public SectionDiffCallback(AssetQuery2 oldLst, AssetQuery2 newLst) {
        this.oldList = oldLst;
        this.newList = newLst;
    }

    @Override
    public int getNewListSize() {
        return this.newList != null ? this.newList.getSections().size() : 0;
    }

    @Override
    public int getOldListSize() {
        return this.oldList != null ? this.oldList.getSections().size() : 0;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MosaicAdapter.Item oItem = this.oldList.getSections().get(oldItemPosition);
        MosaicAdapter.Item nItem = this.newList.getSections().get(newItemPosition);
        return oItem.isSameAs(nItem);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MosaicAdapter.Item oItem = this.oldList.getSections().get(oldItemPosition);
        MosaicAdapter.Item nItem = this.newList.getSections().get(newItemPosition);
        // Identity is type plus hashCode, so two items of the same type with equal hashes are
        // treated as the same item; content equality is left to isSameAs.
        return oItem.getType() == nItem.getType() && oItem.hashCode() == nItem.hashCode();
    }
}
