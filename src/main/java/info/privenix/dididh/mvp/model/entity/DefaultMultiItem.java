/*
 * List entry that always reports item type 0, so a multi-type adapter treats it as that single
 * type.
 */
package info.privenix.dididh.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DefaultMultiItem implements MultiItemEntity {
  @Override public int getItemType() {
    return 0;
  }
}
