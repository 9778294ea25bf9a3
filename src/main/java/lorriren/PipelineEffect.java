package lorriren;

/**
 * One edit that a suggestion opens the editor with (a filter or prettify preset, a beauty level,
 * stickers): an {@link EditItem} of the editor's default actions.
 */
public abstract class PipelineEffect extends EditItem {
}
