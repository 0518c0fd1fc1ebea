/*
 * Holds only the list of ImageTaskBean entries, each a name, a detail text and a prefix. It
 * declares no status field, so the screen that fetches it reads status by parsing the same reply
 * as SetJob.
 */
package com.pridatia.chaang.model;

import java.util.List;

/**
 * Reply of GetJobImageTask: index 0 the before-work photos, index 1 the after-work photos.
 */
public class GetJobImageTask {

    private List<ImageTaskBean> ImageTask;

    public List<ImageTaskBean> getImageTask() {
        return ImageTask;
    }

    public static class ImageTaskBean {
        private String name;
        private String detail;
        private String prefix;

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }

        public String getPrefix() {
            return prefix;
        }
    }
}
