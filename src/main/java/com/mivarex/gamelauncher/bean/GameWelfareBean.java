/*
 * Mirrors a JSON response in which Data holds Recommends. Each Recommend pairs a package name and
 * deep link with a list of Activities entries that carry jump targets, a sort order and a status.
 */
package com.mivarex.gamelauncher.bean;

import java.util.List;

public class GameWelfareBean {

    public int Code;
    public String Message;
    public RecommendBean Data;



    /**
     * These classes are nested and non-static, so each Recommend needs a RecommendBean as its
     * enclosing instance, and each Activities entry needs a Recommend.
     */
    public class RecommendBean {
        public List<Recommend> Recommends;

        public class Recommend {

            public String PkgName;
            public String DeepLink;
            public List<Activities> Activities;

            public class Activities {

                public int Id;
                public int AppId;
                public String DeepLink;
                public String Title;
                public String UpdatedAt;
                public String JumpFeedTitle;
                public int JumpFeedId;
                public int JumpFloorPageType;
                /**
                 * Sort is a long, so values beyond the int range still parse.
                 */
                public long Sort;
                public String JumpPkgName;
                public int JumpType;
                public String JumpH5Url;
                public String JumpRankTitle;
                public String DeepLinkPkgName;
                public String CreatedAt;
                public int Status;
            }
        }
    }
}
