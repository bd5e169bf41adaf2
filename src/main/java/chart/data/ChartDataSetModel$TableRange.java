package chart.data;

/**
 * Holds inclusive window bounds; -1 means unset, and the getters turn them into clamped, half-open
 * ranges over the current name lists.
 */
class ChartDataSetModel$TableRange {
    int categoryStart;
    int seriesStart;
    int categoryEnd;
    int seriesEnd;
    final ChartDataSetModel model;
    
    int getSeriesCount() {
        return getSeriesEnd() - getSeriesStart();
    }
    
    ChartDataSetModel$TableRange(ChartDataSetModel model) {
        this.model = model;
        // All bounds start unset, so the full table is shown until setDataWindow is called.
        categoryStart =  seriesStart = categoryEnd =  seriesEnd =  -1;
    }
    
    ChartDataSetModel$TableRange(ChartDataSetModel model, int categoryStart, int seriesStart,
            int categoryEnd, int seriesEnd) {
        this.model = model;
        this.categoryStart = categoryStart;
        this.seriesStart = seriesStart;
        this.categoryEnd = categoryEnd;
        this.seriesEnd = seriesEnd;
    }
    /**
     * Converts the inclusive end to an exclusive one, e.g. seriesEnd 2 gives 3.
     */
    int getSeriesEnd() {
        // fall back to the full range if seriesEnd is unset (-1), out of range or before seriesStart
        if( seriesEnd >= model.originalSeriesNames.size() || seriesEnd < 0  || seriesStart > seriesEnd)
            return model.originalSeriesNames.size();
        else return seriesEnd + 1;
    }
    int getSeriesStart() {
        // -1 is special
        if( seriesStart < 0 || (seriesStart > seriesEnd && seriesEnd > 0))
            return 0;
        // A start past the list is clamped to the last index; with an empty list this gives -1.
        return seriesStart >= model.originalSeriesNames.size() ? model.originalSeriesNames.size() - 1 : seriesStart;
    }
    
    int getCategoryCount() {
        return getCategoryEnd() - getCategoryStart();
    }
    int getCategoryEnd() {
        if( categoryEnd >= model.originalCategoryNames.size() || categoryEnd < 0 || categoryStart > categoryEnd )
            return model.originalCategoryNames.size();
        else return categoryEnd + 1;
    }
    int getCategoryStart() {
        if( categoryStart < 0 || (categoryStart > categoryEnd && categoryEnd > 0))
            return 0;
        return categoryStart >= model.originalCategoryNames.size() ? model.originalCategoryNames.size() - 1 : categoryStart;
    }
}
