/*
 * Checks that filterImageUrl joins a relative path to F.BASE_IMAGE_URL so that "img/a.png" and
 * "/img/a.png" both give the base followed directly by img/a.png.
 */
package com.telvivo.base.lib.utils;

import com.telvivo.base.lib.F;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Image paths from the server, resolved against the image host. */
@RunWith(RobolectricTestRunner.class)
public class GlidesTest {

    @Test
    public void aRelativePathResolvesTheSameWithOrWithoutItsLeadingSlash() {
        assertEquals(F.BASE_IMAGE_URL + "img/a.png", Glides.filterImageUrl("img/a.png").url);
        assertEquals(F.BASE_IMAGE_URL + "img/a.png", Glides.filterImageUrl("/img/a.png").url);
    }
}
