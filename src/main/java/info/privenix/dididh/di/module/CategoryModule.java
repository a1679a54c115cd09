/*
 * Binds dependencies around the TagContract.CategoryView given to the constructor: the view
 * itself, a list adapter with an empty item list, a fixed list of month choices, and CategoryModel
 * exposed as its contract interface.
 */
package info.privenix.dididh.di.module;

import dagger.Module;
import dagger.Provides;
import info.privenix.dididh.mvp.contract.TagContract;
import info.privenix.dididh.mvp.model.CategoryModel;
import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.Month;
import info.privenix.dididh.mvp.ui.adapter.AnimeListAdapter;

import java.util.ArrayList;
import java.util.List;

@Module
public class CategoryModule {

    private TagContract.CategoryView view;

    public CategoryModule(TagContract.CategoryView view) {
        this.view = view;
    }

    @Provides
    TagContract.CategoryView provideCategoryView() {
        return this.view;
    }

    @Provides
    AnimeListAdapter provideAnimeListAdapter() {
        // Builds the list directly rather than taking an injected one, so the adapter never shares
        // its list with other List<AnimeItem> consumers.
        return new AnimeListAdapter(provideAnimeList());
    }

    @Provides
    List<AnimeItem> provideAnimeList() {
        return new ArrayList<>();
    }

    @Provides
    List<Month> provideMonthList() {

        // An anonymous ArrayList subclass filled in its initializer. Each call builds a new list
        // of five Month entries in the order shown: one with an empty link, then links "10", "07",
        // "04" and "01".
        return new ArrayList<Month>() {{
            Month m = new Month();
            m.setName("不限月份");
            m.setLink("");
            add(m);

            m = new Month();
            m.setName("10月份");
            m.setLink("10");
            add(m);

            m = new Month();
            m.setName("7月份");
            m.setLink("07");
            add(m);

            m = new Month();
            m.setName("4月份");
            m.setLink("04");
            add(m);

            m = new Month();
            m.setName("1月份");
            m.setLink("01");
            add(m);
        }};
    }

    @Provides
    TagContract.CategoryModelContract provideCategoryModel(CategoryModel model) {
        return model;
    }
}
