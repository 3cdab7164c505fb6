/*
 * Holds a table of local HTML rows and a numbered enum of local page types, and looks up a row by
 * a type's number while skipping type 0 and anything outside both the enum range and the table.
 */
package com.wellatra.loanking.webview.Model.BaseModel;

import java.io.Serializable;

public class LocalWebViewData implements Serializable {
    /**
     * Each row is looked up by its array index, which is matched against a type's number; row 0
     * lines up with TYPE_NONE.
     */
    private static Object[][] strRes = new Object[][]{

            // local html string
            {0, null},
    };

    public enum LocalWebViewType {
        TYPE_NONE(0),
        TYPE_CLAUSE(1),
        /**
         * Each value is the previous one plus one, so CLAUSE is 1, JBH_AGREEMENT is 7 and TYPE_MAX
         * is 8.
         */
        TYPE_GUARANTEE(TYPE_CLAUSE.value + 1),
        TYPE_REGISTER(TYPE_GUARANTEE.value + 1),
        TYPE_SECRET(TYPE_REGISTER.value + 1),
        TYPE_SERVICE(TYPE_SECRET.value + 1),
        TYPE_PAY_SERVICE(TYPE_SERVICE.value + 1),
        TYPE_JBH_AGREEMENT(TYPE_PAY_SERVICE.value + 1),
        TYPE_MAX(TYPE_JBH_AGREEMENT.value + 1);

        public int value = 0;

        private LocalWebViewType(int value) {
            this.value = value;
        }

        /**
         * Maps 1 to 7 onto their types; any other number, TYPE_MAX's 8 included, falls back to
         * TYPE_NONE.
         */
        public static LocalWebViewType valueOf(int value) {
            LocalWebViewType type = TYPE_NONE;
            switch (value) {
                case 0:
                    type = TYPE_NONE;
                    break;
                case 1:
                    type = TYPE_CLAUSE;
                    break;
                case 2:
                    type = TYPE_GUARANTEE;
                    break;
                case 3:
                    type = TYPE_REGISTER;
                    break;
                case 4:
                    type = TYPE_SECRET;
                    break;
                case 5:
                    type = TYPE_SERVICE;
                    break;
                case 6:
                    type = TYPE_PAY_SERVICE;
                    break;
                case 7:
                    type = TYPE_JBH_AGREEMENT;
                    break;
                default:
                    break;
            }
            return type;
        }
    }

    public static Object[] getLocalHtmlData(int type) {
        Object[] obj = null;
        // Type 0 is rejected, so row 0 is never returned; an index beyond the table also gives
        // null.
        if (type > LocalWebViewType.TYPE_NONE.value && type < LocalWebViewType.TYPE_MAX.value && type < strRes.length) {
            obj = strRes[type];
        }
        return obj;
    }
}
