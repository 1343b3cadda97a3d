/*
 * View of the first consent dialog: close it or open the second one.
 */
package views;

import mvp.BaseView;

public interface PolicyDialogView extends BaseView {

    void close();

    void openSecondDialog();
}
