/*
 * Holds a list of image entries, each with a file size and a file key kept as strings. Both levels
 * implement Serializable, so the whole list can be written with Java serialization.
 */
package com.zalvobex.bean;

import java.io.Serializable;
import java.util.List;

public class ImageListBean implements Serializable {
    private List<imageBean> data;
    public List<imageBean> getData() {
        return data;
    }

    public void setData(List<imageBean> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each imageBean keeps a reference to the ImageListBean
     * that created it, and that enclosing object is serialized along with it.
     */
    public class imageBean implements Serializable{
        private String fileSize;
        private String filekey;

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getFilekey() {
            return filekey;
        }

        public void setFilekey(String filekey) {
            this.filekey = filekey;
        }
    }
}
