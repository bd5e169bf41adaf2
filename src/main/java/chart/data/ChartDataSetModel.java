/*
 * Holds chart source data as lists nested by value (y) slot, then series, then category, with
 * category and series name lists, a visible window over them, and reversal flags. A constructor or
 * createFakeData fills the names and data, and setters then set filters, window, reversal and
 * dataset infos. init settles orientation, which may transpose series and categories. It then
 * slices the data to the window, reverses it, and splits the y slots by separatingIndex into one
 * 1D, 2D, 3D or 4D data set per dataset info. Name and count getters read through the nested
 * TableRange, which turns stored bounds into clamped starts and exclusive ends.
 */
package chart.data;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ChartDataSetModel {
    public static final int DATASET_TYPE_STANDARD = 0;
    public static final int DATASET_TYPE_DYNAMIC = 1;
    int type;
    /**
     * Indexed as data.get(y).get(series).get(category); each innermost list holds one series'
     * values across all categories.
     */
    private List data;
    private boolean reverseCategory;
    private boolean reverseSeries;
    /** a list of strings, original category names */
    List originalCategoryNames;
    /** a list of strings, original series names */
    List originalSeriesNames;
    private ChartDataSetInfo[] datasetInfos;
    private int categoryCount;
    private int seriesCount;
    private int yCount;
    /**
     * Exclusive ends of the y-slot ranges handed to each data set in init; a first entry below
     * zero gives a single data set all yCount slots.
     */
    private int[] separatingIndex;
    List chartDataSets;
    /**
     * Set when no series names were supplied and one series with an empty name was created
     * instead.
     */
    boolean isOneGroup;
    boolean isOneGroupForBar;
    ChartValueMap valueMap;
    ChartDataFilter categoryFilter;
    ChartDataFilter seriesFilter;
    ChartDataFilter primFilter;
    ChartDataFilter secFilter;
    DecimalFormat decimalFormat;
    private String hintFormat = "#,##0";
	/**
	 * True while data and names are transposed so that categories act as series; updateOrientation
	 * keeps it in step with the data layout.
	 */
	private boolean turnedXZ;
    
    TableRange tableRange;
    

	/**
	 * Formats the i-th visible series name with the filter's two-argument form, passing the
	 * visible index; with no filter the raw name's toString is used.
	 */
	public String getFilteredSeriesName( int i )
	{
		ChartDataFilter filter = getSeriesFilter();
		Object val = getSeriesName( i );
		return filter != null ? filter.filter( val, i ) : val.toString();
	}
    
    /**
     * Decides from the first non-null category name alone: true if it is a Number, false for
     * anything else, and false when the list is empty or holds only nulls.
     */
    boolean isCategoryNumeric()
	{
		for ( int i = 0; i < originalCategoryNames.size( ); i++ )
		{
			if ( originalCategoryNames.get( i ) == null )
			{
				continue;
			}
			else if ( originalCategoryNames.get( i ) instanceof Number )
			{
				return true;
			}
			return false;
		}
		return false;
	}
    
    
    public ChartDataFilter getCategoryFilter() {
        return categoryFilter;
    }
    public void setCategoryFilter(ChartDataFilter categoryFormatter) {
        this.categoryFilter = categoryFormatter;
    }
    public boolean isOneGroupForBar() {
        return isOneGroupForBar;
    }
    public boolean isReverseSeries() {
        return reverseSeries;
    }
	public int getYcnt() {
		return yCount;
	}
    public List getOriginalCategoryNames() {
        return originalCategoryNames;
    }
    /**
     * Returns the visible window of category names; the subList is a view on originalCategoryNames
     * unless reversal replaces it with a new reversed copy.
     */
    public List getCategoryNames() {
        int start = tableRange.getCategoryStart() ;
        int end = tableRange.getCategoryEnd() ;
        List retval = originalCategoryNames.subList(start, end);
        if(reverseCategory) retval = reverseList( retval );
        return retval;
    }
    /**
     * Uses the filter's one-argument form, so unlike getFilteredCategoryName no index is passed.
     */
    public String[] getFilteredCategoryNames() {
        ChartDataFilter formatter = getCategoryFilter();
        List retval = getCategoryNames();
        String [] cat = new String[retval.size()];
        if(formatter != null)
            for( int i = 0; i < retval.size(); i ++)
                cat[i] = formatter.filter( retval.get(i) );
        else
        	for( int i = 0; i < retval.size(); i ++)
                cat[i] = retval.get(i).toString();
        
        return cat;
    }
    public void setValueMap(ChartValueMap valueMap) {
        this.valueMap = valueMap;
    }
    public ChartValueMap getValueMap() {
        return valueMap;
    }

    /**
     * Builds sample names and data; valuesName and datasetInfos must be set first. A category and
     * a series vector are built for each value name, but only the first of each feeds the name
     * lists.
     */
    public void createFakeData() {
        int i, j;
        int n = valuesName.length;
        Vector<String> cv [] = new Vector[n];
        Vector<String> sv [] = new Vector[n];
        int chartType = datasetInfos[0].getChartType();
        int seriesType = ChartTypeInfo.getSeriesType( chartType );
        String category [] ;
        String series [] ;
        for ( i = 0; i < n; i++)
        {
        	// Primary type 10 gets twenty categories named 1 to 20; other types get the four
        	// fakeCategory names.
        	if(ChartTypeInfo.getPrimType( chartType ) == 10 ) {
        	      cv[i] = new Vector<String>(20);
                  sv[i] = new Vector<String>(4);
                  category = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9",  "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20" };
        	}
        	else {
        		cv[i] = new Vector<String>(4);
        		sv[i] = new Vector<String>(4);
        		category = fakeCategory;
        	}
        	series = null;
        	// With isOneGroup set, no series names are produced here; the single empty name is
        	// added below.
        	if(!isOneGroup ){
        		series = fakeSeries;
        	}
            for ( j = 0; j < category.length; j++) {
            	cv[i].add( category[j] );
            }
            if ( series != null)
	            for ( j = 0; j < series.length; j++) {
	            	sv[i].add( series[j] );
	            }
        }
        originalCategoryNames = new ArrayList<String>();
        for ( i = 0; i < cv[0].size(); i++ ) {
            originalCategoryNames.add( cv[0].get(i) );
        }
        
        originalSeriesNames = new ArrayList<String>();
        for ( i = 0; i < sv[0].size(); i++ ) {
            originalSeriesNames.add( sv[0].get(i) );
        }
        
        if ( isOneGroup ) {
            originalSeriesNames.add( "" );
            seriesCount = 1;
        } 
        // Prepare yCount
        yCount = valuesName.length;
        
        // The series type picks the class that generates values: 1D uses the y and secondary y
        // bounds, 2D and 3D the y and x bounds, and 4D only the y bounds. Any other series type
        // leaves data as it was.
        switch (seriesType) {
            case 0:
                data = Chart1DDataSet.createFakeData(this, yMaxValue, yMinValue, y2MaxValue, y2MinValue);
                break;
            case 65536:
                data = Chart2DDataSet.createFakeData(this, yMaxValue, yMinValue, xMaxValue, xMinValue);
                break;
            case 131072:
            	data = Chart3DDataSet.createFakeData( this, yMaxValue, yMinValue, xMaxValue, xMinValue );
                break;
            case 196608:
            	data = Chart4DDataSet.createFakeData( this, yMaxValue, yMinValue );
            	break;
        }        
    }
    
    /**
     * Returns a new list in reverse order and leaves the input unchanged.
     */
    private List reverseList( List list ) {
        List revList = new ArrayList();
        for( int i = list.size()-1; i >= 0; i--)
            revList.add(list.get(i));
        return revList;
    }
    
    /**
     * Counts visible categories from the resolved window, not from the categoryCount field.
     */
    public int getCategoryCount() {
        return tableRange.getCategoryCount();
    }
    
    public boolean isTurnedXZ() {
        return turnedXZ;
    }
    
    private float yMaxValue;
    private float yMinValue;
    public void setYMaxValue (float yMaxValue) {
        this.yMaxValue = yMaxValue;
    }
    public void setYMinValue (float yMinValue) {
        this.yMinValue = yMinValue;
    }
    public void setReverseCategory(boolean reverseCategory) {
        this.reverseCategory = reverseCategory;
    }
    private float xMaxValue;
    public void setXMaxValue( float xMaxValue ) {
        this.xMaxValue = xMaxValue;
    }
    private float y2MaxValue;
    public void setY2MaxValue (float yMaxValue2) {
        this.y2MaxValue = yMaxValue2;
    }
    public static String [] fakeSeries = {"2001", "2002", "2003", "2004"};
    public static String [] fakeCategory = {"Quarter1", "Quarter2", "Quarter3", "Quarter4"};

    public void setOneGroup( boolean flag ) {
        this.isOneGroup = flag;
    }

    public ChartDataSetInfo[] getDatasetInfos() {
        return datasetInfos;
    }
    public void setDatasetInfos(ChartDataSetInfo [] datasetInfo ) {
        this.datasetInfos = datasetInfo;
    }
    private String [] valuesName;
    /**
     * this method has to be called before init() and initDataSeries()
     */
    public void setValuesName(String [] valuesName) {
        this.valuesName = valuesName;
    }
    public String [] getValuesName() {
        return this.valuesName;
    }
    /**
     * Maps an empty row name to null and returns any other name as is; name must not be null.
     */
    public String mapRowName( String name) {
        return name.equals("") ? null : name;
    }

    public ChartDataFilter getPrimFilter() {
        return primFilter;
    }
    public void setPrimFilter(ChartDataFilter primFilter) {
        this.primFilter = primFilter;
    }
    /**
     * Valid only after init fills chartDataSets; before that the list is empty.
     */
    public ChartDataSet getChartDataSet(int i) {
    	return ( ChartDataSet ) chartDataSets.get(i);
    }
    public List getChartDataSets()
    {
        return chartDataSets;
    }
    public List getOriginalSeriesNames() {
        return originalSeriesNames;
    }
    /**
     * Visible window of series names, a view on originalSeriesNames unless reversal builds a
     * reversed copy.
     */
    public List getSeriesNames() {
        int start = tableRange.getSeriesStart() ;
        int end = tableRange.getSeriesEnd() ;
        List retval = originalSeriesNames.subList(start, end);
        if(reverseSeries) retval = reverseList( retval );        
        return retval;
    }
    
    public String [] getFilteredSeriesNames() {
        ChartDataFilter formatter = getSeriesFilter();
        List retval = getSeriesNames();
        String [] cat = new String[retval.size()];
        if(formatter != null)
            for( int i = 0; i < retval.size(); i ++)
                cat[i] = formatter.filter( retval.get(i) );
        else
            for( int i = 0; i < retval.size(); i ++)
                cat[i] = retval.get(i).toString();

        return cat;
    }

    public void setReverseSeries(boolean reverseSeries) {
        this.reverseSeries = reverseSeries;
    }
    
    /**
     * Transposes each y slot from series-by-category to category-by-series. It then swaps the name
     * lists, counts, stored window bounds and reverse flags, so the rest of the model sees
     * categories as series. Example: 2 series by 3 categories become 3 by 2, and the value at
     * series 1, category 2 moves to series 2, category 1.
     */
    private void turnedXZ() {
        // Every series list must hold at least originalCategoryNames.size() values, or the copy
        // throws IndexOutOfBoundsException.
        Object [][][] tdata = new Object[data.size()][originalSeriesNames.size()][originalCategoryNames.size()];
        int i, j, k;
        for( i = 0; i < data.size(); i++ ) {
            for (j = 0; j < originalSeriesNames.size(); j++) {
                for (k = 0; k< originalCategoryNames.size(); k++)
                    tdata[i][j][k] = ((List)((List)data.get(i)).get(j)).get(k);
            }
        }
        List ndata = new ArrayList();
        for( i = 0; i < data.size(); i++ ) {
            List ylist = new ArrayList();
            for (j = 0; j < originalCategoryNames.size(); j++) {
                List zlist = new ArrayList();
                for (k = 0; k < originalSeriesNames.size(); k++)
                    zlist.add( tdata[i][k][j] );
                ylist.add( zlist );
            }
            ndata.add(ylist);
        }
        data = ndata;
        List tmp = originalCategoryNames;
        originalCategoryNames = originalSeriesNames;
        originalSeriesNames = tmp;
        
        seriesCount = originalSeriesNames.size();
        categoryCount = originalCategoryNames.size();
        // Raw stored bounds are swapped, so unset -1 values stay unset on the other axis.
        int t = tableRange.categoryStart;
        tableRange.categoryStart = tableRange.seriesStart;
        tableRange.seriesStart = t;
        t = tableRange.categoryEnd;
        tableRange.categoryEnd = tableRange.seriesEnd;
        tableRange.seriesEnd = t;
        boolean b = reverseCategory;
        reverseCategory = reverseSeries;
        reverseSeries = b;
    }
    
    /**
     * Returns resolved bounds in the order category start, series start, category end, series end;
     * these ends are exclusive, whereas setDataWindow stores inclusive ends.
     */
    public int [] getDataWindow() {
        int [] arr = new int[4];
        arr[0] = tableRange.getCategoryStart(); 
        arr[1] = tableRange.getSeriesStart();
        arr[2] = tableRange.getCategoryEnd(); 
        arr[3] = tableRange.getSeriesEnd(); 
        return arr;
    }
    public int getSeriesCount() {
        return tableRange.getSeriesCount();
    }
    /**
     * Stores bounds as given, with inclusive ends and -1 meaning unset; TableRange clamps them
     * when read, and sliceData applies them during init.
     */
    public void setDataWindow( int categoryStart, int seriesStart, int categoryEnd, int seriesEnd ) {
        tableRange.categoryStart = categoryStart; 
        tableRange.seriesStart = seriesStart;
        tableRange.categoryEnd = categoryEnd; 
        tableRange.seriesEnd = seriesEnd; 
    }
    
    public String getHintFormat() {
        return hintFormat;
    }
    /**
     * Rebuilds decimalFormat so later hint formatting uses the new pattern; an invalid pattern
     * makes DecimalFormat throw IllegalArgumentException.
     */
    public void setHintFormat(String hintFormat) {
        this.hintFormat = hintFormat;
        decimalFormat = new DecimalFormat( this.hintFormat );
    }
    public void setXMinValue(float xMinValue) {
        this.xMinValue = xMinValue;
    }
    private float xMinValue;
    
    /**
     * Starts with empty name lists and no data; the TableRange begins with all bounds at -1, which
     * resolves to the full range.
     */
    public ChartDataSetModel() {
        type = DATASET_TYPE_STANDARD;
        originalCategoryNames = new ArrayList<String>();
        originalSeriesNames = new ArrayList<String>();
        categoryCount = 0;
        seriesCount = 0;
        isOneGroup = false;
        chartDataSets = new ArrayList<Object>();
        tableRange = new TableRange(this);
    }
    /**
     * Expects data nested by y slot, series and category. With no category names it builds an
     * empty model of one category and one series; otherwise it adopts the given lists.
     */
    public ChartDataSetModel( 
            List      originalCategoryNames
            , List    originalSeriesNames
            , List    data    
            , ChartValueMap valueMap
            , ChartDataSetInfo [] infos
            , int [] separatingIndex ) {
        this();
        this.valueMap = valueMap;
        if ( originalCategoryNames == null || originalCategoryNames.size() <= 0) { 
            
            // prepare categories
            categoryCount = 1;
            seriesCount = 1;
            List cat = new ArrayList();
            for ( int i = 0; i < categoryCount; i++)
                cat.add( "" );
            
            this.originalCategoryNames = cat;
         
            // Prepare infos
            if( infos == null || infos.length == 0){
                infos = new ChartDataSetInfo[1];
                infos[0] = new ChartDataSetInfo();
            }
            this.datasetInfos = infos;
            int infoCount = infos.length;

            // Prepare data
            List dlist = new ArrayList();
            // One category slot holding null, wrapped as the only series; the same ylist object is
            // added for every y slot, so all slots share it.
            ArrayList<Object> zlist = new ArrayList<Object>();
            for(int i = 0; i < categoryCount; i++)
                zlist.add(null);

            ArrayList<Object> ylist = new ArrayList<Object>();
            ylist.add(zlist);
            
            // With one info, separatingIndex {-1} gives that data set every y slot, and yCount
            // follows its series type: 0, 65536, 131072 and 196608 give 1 to 4.
            if( infoCount == 1 ) {
                // Prepare serial index;
                separatingIndex = new int[1];
                separatingIndex[0] = -1;
              
                switch (ChartTypeInfo.getSeriesType( infos[0].getChartType() ) ) {
                    case 0:
                        yCount = 1;
                        break;
                    case 65536:
                        yCount = 2;
                        break;
                    case 131072:
                        yCount = 3;
                        break;
                    case 196608:
                        yCount = 4;
                        break;
                }
                for ( int i = 0; i < yCount; i++)
                    dlist.add(ylist);
            }
            // With two infos, yCount 2 and separatingIndex {1, 2} give each data set one y slot.
            // Any other info count leaves dlist empty and separatingIndex as passed in.
            if( infoCount == 2 ) {
                // 2 ChartDataSets
                yCount = 2;
                // Prepare serial index;
                separatingIndex = new int[2];
                separatingIndex[0] = yCount/2;
                separatingIndex[1] = yCount;
                for ( int i = 0; i < yCount; i++)
                    dlist.add(ylist);
            }
            this.separatingIndex = separatingIndex;
            this.data = dlist;
            
            // single empty series name
            List as = new ArrayList();
            as.add("");
            this.originalSeriesNames = as;
            
            this.isOneGroup = true;
        }
        else {
            // The caller's list is stored, not copied, so the null replacement below also changes
            // the caller's list; data must be non-null in this branch.
            this.categoryCount = originalCategoryNames.size();
            this.originalCategoryNames = originalCategoryNames;
            // replace null value with ""
            for( int i = 0; i < originalCategoryNames.size(); i++)
                if( originalCategoryNames.get(i) == null )
                    this.originalCategoryNames.set(i, "");
            if (originalSeriesNames == null || (originalSeriesNames.size() <= 0))  
            {
                // only one series
                this.originalSeriesNames.add( "" );
                this.seriesCount = 1;
                this.isOneGroup = true;  
            
            }
            else {
                // series
                this.seriesCount = originalSeriesNames.size();
                this.originalSeriesNames = originalSeriesNames;
                // replace null value with ""
                for( int i = 0; i < originalSeriesNames.size(); i++)
                    if( originalSeriesNames.get(i) == null )
                        this.originalSeriesNames.set(i, "");
            }
            // Prepare data
            this.data = data;
            // Prepare yCount
            yCount = data.size();

            // Prepare infos
            if(infos == null) {
                // Only a null infos array gets a default entry; an empty array is kept as is,
                // unlike in the branch above.
                infos = new ChartDataSetInfo[1];
                infos[0] = new ChartDataSetInfo();
            }
            this.datasetInfos = infos;
            // init reads separatingIndex[0], so this array must be non-null and non-empty.
            this.separatingIndex = separatingIndex;
        }
    }
    
    private float y2MinValue;
    public void setY2MinValue(float yMinValue2) {
        this.y2MinValue = yMinValue2;
    }
    
    public ChartDataFilter getSecFilter() {
        return secFilter;
    }
    public void setSecFilter(ChartDataFilter secFilter) {
        this.secFilter = secFilter;
    }
    
    /**
     * Maps visible index i to a stored index, counting back from the exclusive end when reversed.
     * Example: stored categoryStart 2 and categoryEnd 4 resolve to start 2 and end 5, so i 0 reads
     * index 4 when reversed and index 2 otherwise.
     */
    public Object getCategoryName( int i)
    {
        if( reverseCategory )
            return originalCategoryNames.get(tableRange.getCategoryEnd()-1-i);
        else
            return originalCategoryNames.get(i + tableRange.getCategoryStart());            
    }
    public String getFilteredCategoryName( int i) {
        ChartDataFilter fmt = getCategoryFilter();
        Object val = getCategoryName(i);
        return fmt != null ? fmt.filter( val, i ) : val.toString();
    }
    public int[] getSeparatingIndex() {
        return separatingIndex;
    }
    public void setSeparatingIndex(int[] separatingIndex) {
        this.separatingIndex = separatingIndex;
    }
    /**
     * isOneGroupForBar needs one group, one dataset info and primary type 0 or 1; transposing also
     * needs a nonzero orientation. The XOR transposes only when that state flips, so repeated init
     * calls with unchanged settings keep the current layout.
     */
    private void updateOrientation()
	{
		isOneGroupForBar = isOneGroup
				&& datasetInfos.length == 1
				&& ( ( ChartTypeInfo.getPrimType( datasetInfos[0].type ) == 0 ) || ( ChartTypeInfo.getPrimType( datasetInfos[0].type ) == 1 ) );
        boolean oldValue = this.turnedXZ;
		this.turnedXZ = this.isOneGroupForBar && datasetInfos[0].orientation != 0;
        if(oldValue ^ turnedXZ) {
            turnedXZ();
        }
    }
    
    public ChartDataFilter getSeriesFilter() {
        return seriesFilter;
    }
    public void setSeriesFilter(ChartDataFilter seriesNameFormatter) {
        this.seriesFilter = seriesNameFormatter;
    }
    
    /**
     * Returns the input itself when neither flag is set; otherwise it builds new lists, reversing
     * series within each y slot and then categories within each series. Example: slot
     * [[a,b],[c,d]] with both flags becomes [[d,c],[b,a]].
     */
    private List reverseNested(List nested) {
        if( !(reverseCategory || reverseSeries) ) return nested;
        List rlist = null;
        
        if( reverseSeries ) {
            rlist = new ArrayList();
            for ( int i = 0; i < nested.size(); i++) {
                rlist.add(reverseList((List)nested.get(i)));
            }
        }
        if( reverseCategory ) {
            List tlist = rlist == null ? nested : rlist;
            rlist = new ArrayList();
            List zlist;
            List outer;
            for ( int i = 0; i < tlist.size(); i++) {
                zlist = (List) tlist.get(i);
                outer = new ArrayList();
                for ( int j = 0; j < zlist.size(); j++) {
                    outer.add(reverseList((List)zlist.get(j)));
                }
                rlist.add(outer);
            }
        }
        return rlist;
        
    }
    
    
    public boolean isOneGroup() {
        return isOneGroup;
    }

    /**
     * Cuts each y slot to the visible series and each series to the visible categories, using
     * subList views on the input. The shortcut compares against the categoryCount and seriesCount
     * fields, so it fires only when they equal the name list sizes.
     */
    private List sliceData( List data ) {
        
        int i, j;
        int categoryStart = tableRange.getCategoryStart();
        int categoryEnd = tableRange.getCategoryEnd();
        int seriesStart = tableRange.getSeriesStart();
        int seriesEnd = tableRange.getSeriesEnd();
        
        if( categoryStart == 0 && categoryEnd == categoryCount && 
            seriesStart == 0 && seriesEnd == seriesCount) return data;
        
        List slist;
        List ysclist = new ArrayList();
        List zclist;
        for( i = 0; i < yCount; i++ ) {
            slist = (List) data.get(i);
            ysclist.add(slist.subList( seriesStart, seriesEnd) );               
        }
        List sclist = new ArrayList();
        for( i = 0; i < yCount; i++ ) {
            slist = (List) ysclist.get(i);
            zclist = new ArrayList();
            for ( j = 0; j < slist.size(); j++)
                zclist.add( ((List)slist.get(j)).subList(categoryStart, categoryEnd) );
            sclist.add( zclist );
        }
        return sclist;
    }
    
    /**
     * Needs data, names, datasetInfos, separatingIndex and valuesName set beforehand. Orientation
     * is settled first, so slicing and reversal work on the final layout.
     */
    public void init()
	{
		chartDataSets = new ArrayList( );
		decimalFormat = new DecimalFormat( hintFormat );
		updateOrientation( );
		List<List<List>> sliceData = this.reverseNested( this.sliceData( data ) );
		ChartDataSet ndataSet = null;
		int startIndex = 0;
		// A negative first separator hands all yCount slots to the first data set; otherwise it
		// ends the first range.
		int endIndex = separatingIndex[0] < 0 ? yCount : separatingIndex[0];
		for ( int i = 0; i < datasetInfos.length; i++ )
		{
			switch ( ChartTypeInfo.getSeriesType( datasetInfos[i].type ) )
			{
				case 0 :
					ndataSet = new Chart1DDataSet( this, sliceData == null
							? null
							: sliceData.subList( startIndex, endIndex ),
							datasetInfos[i] );
					( (Chart1DDataSet) ndataSet ).setValuesName( valuesName,
							startIndex,
							endIndex );
					break;
				case 65536 :
					ndataSet = new Chart2DDataSet( this, sliceData == null
							? null
							: sliceData.subList( startIndex, endIndex ),
							datasetInfos[i] );
					break;
				case 131072 :
					ndataSet = new Chart3DDataSet( this, sliceData == null
							? null
							: sliceData.subList( startIndex, endIndex ),
							datasetInfos[i] );
					break;
				case 196608 :
					ndataSet = new Chart4DDataSet( this, sliceData == null
							? null
							: sliceData.subList( startIndex, endIndex ),
							datasetInfos[i] );
					break;
			}
			// The primary filter goes to the first data set and the secondary filter to the
			// second, each initialised just before it is attached.
			if ( i == 0 && primFilter != null )
			{
				(  primFilter ).init( );
				ndataSet.setDataFilter( primFilter );
			}
			if ( i == 1 && secFilter != null )
			{
				( secFilter ).init( );
				ndataSet.setDataFilter( secFilter );
			}

			// Series are built before min and max are calculated, and the set is stored only after
			// both.
			ndataSet.initDataSeries( );

			ndataSet.calculateMinMax( );

			chartDataSets.add( ndataSet );

			// The next data set takes slots separatingIndex[i] up to separatingIndex[i + 1].
			// Example: {1, 3} with two infos gives slots 0 to 1, then 1 to 3.
			if ( i < datasetInfos.length - 1 )
			{
				startIndex = separatingIndex[i];
				endIndex = separatingIndex[i + 1];
			}
		}
    }

    /**
     * Returns null for a null value; decimalFormat exists only after init or setHintFormat.
     */
    public String getFormatedHintValue( Number value )
	{
		if ( value == null )
		{
			return null;
		}
		return decimalFormat.format( value );
	}
    
    public String getFormatedHintValue( double value ) {
        return decimalFormat.format( value );
    }
    
	public boolean isReverseCategory( )
	{
		return reverseCategory;
	}
    
	/**
	 * Same index mapping as getCategoryName, applied to the series window.
	 */
	public Object getSeriesName( int i )
	{
		if ( reverseSeries )
			return originalSeriesNames.get( tableRange.getSeriesEnd( ) - 1 - i );
		else
			return originalSeriesNames.get( i
					+ tableRange.getSeriesStart( ) );
	}
    
    /**
     * True when at least one category has a name; a table without a category column gives
     * empty names only.
     */
    public boolean hasCategoryNames() {
        for ( int i = 0; i < originalCategoryNames.size(); i++ ) {
            Object name = originalCategoryNames.get( i );
            if ( name != null && !name.toString().equals( "" ) )
                return true;
        }
        return false;
    }

    /**
     * Keeps window bounds with inclusive ends and -1 meaning unset, and resolves them against the
     * model's current name list sizes into a start and an exclusive end.
     */
    static class TableRange {
        int categoryStart;
        int seriesStart;
        int categoryEnd;
        int seriesEnd;
        final ChartDataSetModel model;
    
        int getSeriesCount() {
            return getSeriesEnd() - getSeriesStart();
        }
    
        TableRange(ChartDataSetModel model) {
            this.model = model;
            categoryStart =  seriesStart = categoryEnd =  seriesEnd =  -1;
        }
    
        TableRange(ChartDataSetModel model, int categoryStart, int seriesStart,
                int categoryEnd, int seriesEnd) {
            this.model = model;
            this.categoryStart = categoryStart;
            this.seriesStart = seriesStart;
            this.categoryEnd = categoryEnd;
            this.seriesEnd = seriesEnd;
        }
        /**
         * Example: with 10 series, seriesEnd 3 gives 4, while seriesEnd 12 or -1 gives 10.
         */
        int getSeriesEnd() {
            // fall back to the full range if seriesEnd is unset (-1), out of range or before seriesStart
            if( seriesEnd >= model.originalSeriesNames.size() || seriesEnd < 0  || seriesStart > seriesEnd)
                return model.originalSeriesNames.size();
            else return seriesEnd + 1;
        }
        /**
         * Returns 0 when unset or when the start lies past a positive end, and clamps a start
         * beyond the list to the last index. Example: with 4 series, start 6 and end -1 resolve to
         * start 3 and end 4.
         */
        int getSeriesStart() {
            // -1 is special
            if( seriesStart < 0 || (seriesStart > seriesEnd && seriesEnd > 0))
                return 0;
            return seriesStart >= model.originalSeriesNames.size() ? model.originalSeriesNames.size() - 1 : seriesStart;
        }
    
        int getCategoryCount() {
            return getCategoryEnd() - getCategoryStart();
        }
        /**
         * Same rules as getSeriesEnd on the category list: an inclusive stored end becomes
         * exclusive, and an unset, too large or inverted window yields the list size.
         */
        int getCategoryEnd() {
            if( categoryEnd >= model.originalCategoryNames.size() || categoryEnd < 0 || categoryStart > categoryEnd )
                return model.originalCategoryNames.size();
            else return categoryEnd + 1;
        }
        /**
         * Same rules as getSeriesStart, applied to the category list.
         */
        int getCategoryStart() {
            if( categoryStart < 0 || (categoryStart > categoryEnd && categoryEnd > 0))
                return 0;
            return categoryStart >= model.originalCategoryNames.size() ? model.originalCategoryNames.size() - 1 : categoryStart;
        }
    }
}
