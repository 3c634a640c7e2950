/*
 * Turns a DataOrdering into an SQL sort keyword: OLDEST_FIRST gives ASC, NEWEST_FIRST gives DESC,
 * and any other value throws NoWhenBranchMatchedException.
 */
package com.garmin.health;

import com.garmin.health.customlog.DataOrdering;

/**
 * Mapper for {@link DataOrdering}.
 */
public final class OrderingSql {
    public static final String toSql(DataOrdering order) {
        return keywordFor(order);
    }

    private static final String keywordFor(DataOrdering order) {
        switch (order) {
            case OLDEST_FIRST:
                return "ASC";

            case NEWEST_FIRST:
                return "DESC";

            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
