package mvp;

/**
 * Marker of the views that a presenter is bound to.
 */
public interface BaseView {
}
