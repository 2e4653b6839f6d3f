package net.p4p.arms.main.program.setup.expandable;

/**
 * One choice under a setup step: a workout, an intensity, a weekends option, or the step's single
 * calendar or time row (no item).
 */
public class SetupChildItem {

    private final Object item;
    private final boolean imageResource;
    private boolean selected;

    public SetupChildItem(Object item, boolean imageResource) {
        this.item = item;
        this.imageResource = imageResource;
    }

    public Object getItem() {
        return item;
    }

    /** True when the item's image key is a drawable id rather than a URL. */
    public boolean isImageResource() {
        return imageResource;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
