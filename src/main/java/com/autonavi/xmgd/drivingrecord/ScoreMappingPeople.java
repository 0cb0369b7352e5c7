/*
 * Contract constants for a content provider table that maps people counts to scores: the
 * authority, a content URI built from it and the table name, the column names and a default sort
 * order.
 */
package com.autonavi.xmgd.drivingrecord;

import android.net.Uri;
import android.provider.BaseColumns;

public class ScoreMappingPeople {
    public static final String AUTHORITY = "com.autonavi.xmgd.driving_record.contentprovider.tob";

    /**
     * ScoreMappingPeople的自定义Columns数据
     */
    public static final class ScoreMappingPeopleColumns implements
            BaseColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + ScoreMappingPeopleColumns.TABLE_NAME);

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "modified DESC";

        /**
         * This name is also the last path segment of CONTENT_URI. As a compile-time constant it is
         * already set when CONTENT_URI is built above it.
         */
        public static final String TABLE_NAME = "score_mapping_people";

        public static final String PEOPLE_NUM = "people_num";

        public static final String SCORE = "score";

        public static final String OPERATE_TIME = "operate_time";

        /**
         * Private, so the class only serves as a holder for these constants.
         */
        private ScoreMappingPeopleColumns() {
        }
    }
}
