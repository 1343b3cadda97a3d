/*
 * View of the second consent dialog, whose only action is closing it.
 */
package views;

import mvp.BaseView;

public interface PolicySecondDialogView extends BaseView {

    void close();
}
