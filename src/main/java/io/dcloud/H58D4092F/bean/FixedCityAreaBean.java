/*
 * Holds the province > city > district tree that JSON parsing fills into the private fields; the
 * class exposes only getters. Both children getters return an empty list in place of null, so
 * callers can loop through every level without null checks. getData has no such guard and can
 * return null. Districts take part in the pinyin index through getTarget.
 */
package io.dcloud.H58D4092F.bean;

import java.util.Collections;
import java.util.List;

import io.dcloud.H58D4092F.widget.indexbar.BaseIndexPinyinBean;

/**
 * 开通城市的区域树：省 (DataBean) > 市 (ChildrenBeanX) > 区县 (ChildrenBean)，由 region/cityList 返回
 * A level sent without children reads as an empty list.
 */
public class FixedCityAreaBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<ChildrenBeanX> children;

        public List<ChildrenBeanX> getChildren() {
            return children == null ? Collections.<ChildrenBeanX>emptyList() : children;
        }

        public static class ChildrenBeanX {

            private List<ChildrenBean> children;

            public List<ChildrenBean> getChildren() {
                return children == null ? Collections.<ChildrenBean>emptyList() : children;
            }

            /**
             * 区县，城市列表的一项；按 areaName 建索引
             */
            public static class ChildrenBean extends BaseIndexPinyinBean {

                private String areaCode;
                private String areaName;

                public String getAreaCode() {
                    return areaCode;
                }

                public String getAreaName() {
                    return areaName;
                }

                @Override
                public String getTarget() {
                    // A district with no name is indexed under an empty string rather than null.
                    return areaName == null ? "" : areaName;
                }
            }
        }
    }
}
