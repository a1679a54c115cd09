/*
 * Opens one play link on each of seven sites through PlayDetailModel.getDetail and checks the
 * detail it builds: 6 episodes, with the link's own episode marked selected.
 */
package info.privenix.dididh.mvp.model;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import info.privenix.dididh.Stage;
import info.privenix.dididh.mvp.model.entity.Episode;
import info.privenix.dididh.mvp.model.entity.PlayDetail;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.util.ImageLoader;

import static org.junit.Assert.assertEquals;

/** Which parser a play link takes: each site's play page gives that title's episodes, the link's one selected. */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailModelTest {

    @BeforeClass
    public static void serve() throws Exception {
        Stage.serve();
    }

    @Test
    public void eachSiteLinkIsReadByItsParser() {
        // Built from the application's own component, so requests go to the URLs Stage.serve set.
        PlayDetailModel model = new PlayDetailModel(ImageLoader.getAppComponent().repositoryManager());
        String[] links = {
                SiteUrls.mvUrl + "/player/2-0-2.html", SiteUrls.dmzjUrl + "/play/2-2.html",
                SiteUrls.x4jdmUrl + "/play/2-0-2.html", SiteUrls.leoUrl + "/play/2-0-2.html",
                SiteUrls.nicotvUrl + "/video/play/2-0-2.html", SiteUrls.rijuTvUrl + "/play/2-2.html",
                SiteUrls.dilidiliUrl + "/watch/2-0-2.html"};
        for (String link : links) {
            // getDetail picks the parser from the link, so a link sent to the wrong parser shows
            // up here as a wrong episode count or selection.
            PlayDetail detail = model.getDetail(link).blockingFirst();
            String selected = null;
            // If several episodes were marked, the last one would win, so the check needs exactly
            // the link's episode marked.
            for (Episode episode : detail.getEpisode()) {
                if (episode.isSelect()) selected = episode.getLink();
            }
            // The link is the assertion message, which names the site that failed.
            assertEquals(link, 6, detail.getEpisode().size());
            assertEquals(link, link, selected);
        }
    }
}
