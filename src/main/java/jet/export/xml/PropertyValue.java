/*
 * Translates report property values between the internal numbers the designer stores and the
 * readable names written to the XML export, and turns numeric object type codes into type names.
 * The enumPropNames table links each property name to an enumeration type name and the list of
 * allowed names. findEnumIndex picks the row for a property, using the object category to choose
 * between rows that share a property name. getEnumValue turns a stored value into a name,
 * getInterValue turns a name back into a value, and getEnumerationType and getEnumValueList give
 * the type name and the list. All state is static and is built once when the class loads.
 */
package jet.export.xml;

import chart.ChartTypeInfo;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.util.Hashtable;

import jet.controls.JetObject;
import jet.log.JRLogger;

/**
 * Every member is static and every table is fixed at class load, so callers use the class directly
 * and share the same tables.
 */
public class PropertyValue {
	/**
	 * Index 0 is an empty name, so real alignments are stored as 1 to 12 through the generic index
	 * mapping; for example "CenterCenter" is position 5 and converts to and from Integer 5.
	 */
	private static final String[] ALIGNMENT_NAMES={
		"",
		"LeftTop","CenterTop","RightTop",
		"LeftCenter","CenterCenter","RightCenter",
		"LeftBottom","CenterBottom","RightBottom",
		"JustifyTop","JustifyCenter","JustifyBottom"
	};
	
	/**
	 * A leading empty entry makes the stored values start at 1: "FitImage" is 1 and "FitCustom" is
	 * 5.
	 */
	private static final String[] SCALING_MODE_NAMES={
		"",
		"FitImage","ActualSize","FitWidth","FitHeight","FitCustom"
	};

	/**
	 * Used for the BorderStyle property only when the category has bit 0x40 set; findEnumIndex
	 * then moves from the BorderType row to the row after it, which holds this list.
	 */
	private static final String[] CHAR_BORDER_NAMES={
			"None","Lined","Raised","Recess","Shadow"
		};
	/**
	 * Positions here are not stored as plain indexes; getInterValue and getEnumValue map each
	 * position to a fixed cell of chart.data.ChartTypeInfo.BUILTINTYPES, so the order must stay in
	 * step with both switch blocks (position 26, "2DRadar", is cell [5][0]).
	 */
	private static final String[] PRIMARY_TYPE_NAMES={
		"2DBarSideBySide","2DBarStack","2DBarPercent",
		"3DBarSideBySide","3DBarStack","3DBarPercent","3DBarArray",
		"2DBenchSideBySide", "2DBenchStack", "2DBenchPercent",
		"3DBenchSideBySide", "3DBenchStack", "3DBenchPercent", "3DBenchArray",
		"2DLineArray","2DLineStack","2DLinePercent",
		"3DLineArray",
		"2DAreaArray","2DAreaStack","2DAreaPercent",
		"3DAreaArray","3DAreaStack","3DAreaPercent",
		"2DPieSideBySide",
		"3DPieSideBySide",
		"2DRadar",
		"2DGaugeDial", "2DGaugeBar", "2DGaugeBall",
		"3DSurface",
		"2DScatterArray", "2DScatterStack", "2DScatterSideBySide",
		"2DBubble",
		"2DHigh_LowStock","2DHigh_Low_CloseStock","2DOpen_High_Low_CloseStock"
	};
	
	/**
	 * Reached for the Type property on objects whose category has bit 0x40 set, and mapped through
	 * chart.ChartTypeInfo.BUILTINTYPES rather than the chart.data class. The 43 names run from
	 * position 0 to 42, and position 42, "2DBubble", pairs with cell [11][0].
	 */
	private static final String[] TYPE_NAMES={
		"2DBarSideBySide","2DBarStack","2DBarPercent",
		"3DBarSideBySide","3DBarStack","3DBarPercent","3DBarArray",
		"2DBenchSideBySide", "2DBenchStack", "2DBenchPercent",
		"3DBenchSideBySide", "3DBenchStack", "3DBenchPercent", "3DBenchArray",
		"2DLineArray","2DLineStack","2DLinePercent",
		"3DLineArray",
		"2DAreaArray","2DAreaStack","2DAreaPercent",
		"3DAreaArray","3DAreaStack","3DAreaPercent",
		"2DPieSideBySide",
		"3DPieSideBySide",
		"2DBarSideBySide-LineArray2Y",	"2DBarStack-LineArray2Y",	"2DBarPercent-LineArray2Y",
		"2DBarSideBySide-LineStack2Y",	"2DBarStack-LineStack2Y",	"2DBarPercent-LineStack2Y",
		"2DLineArray-LineArray2Y",
		"2DBarSideBySide-AreaStack2Y","2DBarStack-AreaStack2Y",	"2DBarPercent-AreaStack2Y",
		"2DHigh_Low_CloseStock","2DOpen_High_Low_CloseStock",
		"2DRadar",
		"2DScatterArray", "2DScatterStack", "2DScatterSideBySide",
		"2DBubble"
	};
	/**
	 * Holds the same first 24 names as PRIMARY_TYPE_NAMES, so the SecondType branches use only the
	 * BUILTINTYPES cells in rows 0 to 3.
	 */
	private static final String[] SECOND_TYPE_NAMES={
		"2DBarSideBySide","2DBarStack","2DBarPercent",
		"3DBarSideBySide","3DBarStack","3DBarPercent","3DBarArray",
		"2DBenchSideBySide", "2DBenchStack", "2DBenchPercent",
		"3DBenchSideBySide", "3DBenchStack", "3DBenchPercent", "3DBenchArray",
		"2DLineArray","2DLineStack","2DLinePercent",
		"3DLineArray",
		"2DAreaArray","2DAreaStack","2DAreaPercent",
		"3DAreaArray","3DAreaStack","3DAreaPercent"
	};
	/**
	 * Stored as the strings "North", "South" and "West", not as indexes; getInterValue and
	 * getEnumValue convert between the two forms.
	 */
	private static final String[] LABEL_LOCATION_NAMES={
		"HeadNote","FootNote","LeftNote"
	};
	/**
	 * Uses the generic index mapping: "Intact" is 0, "Percent" is 1 and "None" is 2.
	 */
	private static final String[] LABEL_VALUE_NAMES={
		"Intact","Percent","None"
	};
	/**
	 * Package-visible rather than private, so other classes in this package can read it. The empty
	 * name at 0 makes "UserName" 1 and "PageNumber" 14.
	 */
	static final String[] FIELD_TYPE_NAMES={
		"",
		"UserName","PrintDate","PrintTime","FetchDate","FetchTime",
		"ModifiedDate","ModifiedTime",
		"RecordNumber",
		"TotalRecords","TotalFetchedRecords",
		"GroupName","GroupNumber","TotalGroupNumber",
		"PageNumber","TotalPageNumber",
		"SQLStatement",
		"TaskID",
		"PageNofM"
	};
	
	/**
	 * Shared by the TopLine, BottomLine, LeftLine, RightLine and BoundaryStyle rows, and stored by
	 * index, with "None" as 0.
	 */
	private static final String[] BORDER_TYPE_NAMES={
		"None","Solid","Dashed","Dotted","Dashdot","Double"
	};

	/**
	 * Uses the generic index mapping, with "None" as 0 and "Slash" as 5.
	 */
	private static final String[] PATTERN_NAMES={
		"None","Percent50","Horizontal","Vertical","Hatch","Slash"
	};

	private static final String[] RECORD_LOCATION_NAMES={
		"Default","Page Header","Page Footer"
	};
	/**
	 * Unlike BORDER_STYLE_NAMES, position 0 is an empty name, but in both lists "SolidLine" is 1
	 * and "DashDotLine" is 4.
	 */
	private static final String[] LINE_TYPE_NAMES={
		"","SolidLine","DashLine","DotLine","DashDotLine"
	};
	private static final String[] BORDER_STYLE_NAMES={
		"None","SolidLine","DashLine","DotLine","DashDotLine"
	};
	private static final String[] MEDIA_TYPE_NAMES={
		"GIFJPG","BITMAP","AUTODETECT"
	};
	private static final String[] STYLE_STATUS_NAMES={
		"Fixed","Increasable"
	};
	private static final String[] ATTACHED_BORDER_NAMES={
		"Top","Bottom","Left","Right"
	};
	/**
	 * Not stored by index. getInterValue maps each name to a code, and each corner's code is the
	 * sum of the codes of its two sides; for example Northeast 17 is North 16 plus East 1, and
	 * Southwest 34 is South 32 plus West 2.
	 */
	private static final String[] LEGEND_ANCHOR_NAMES={
		"Northeast","North","Northwest",
		"East","West",
		"Southeast","South","Southwest"
	};
	
	private static final String[] ENCODING_NAMES={
		"Auto","Yes","No"
	};
	
	/**
	 * "Default" and "Read Only" store their index 0 and 1, but "Read Write" is stored as -1, not
	 * 2.
	 */
	private static final String[] READ_ONLY_NAMES={
		"Default","Read Only","Read Write"
	};

	private static final String[] EXTRA_NAME_PATTERN_NAMES={
		"Default(JDBC)","User Defined"
	};

	/**
	 * getInterValue maps these six names to fixed numbers: "None" to 0, the next four names to 1,
	 * 2, 4 and 8, and "Default" to -333221.
	 */
	private static final String[] TRANSACTION_ISOLATION_NAMES={
		"Default","None","Read uncommitted","Read committed","Repeatable read","Serializable"
	};

	private static final String[] QUALIFIED_NAME_PATTERN_NAMES={
		"Unqualified","2Part","3Part"
	};

	private static final String[] TABLE_TYPE_NAMES={
		"Table","View","Alias","Synonym"
	};
	
	private static final String[] INCREASE_ORIENTATION_NAMES={
		"Vertical","Horizontal"
	};

	private static final String[] LABEL_POSITION_NAMES={
		"Sticker","SlimLeg","BestFit"
	};
	private static final String[] SORT_NAMES={
		"None","Ascent","Descent"
	};

	/**
	 * Stored by index, so "Solid Line" is 0 and "Invisible" is 9. Many pen rows in enumPropNames
	 * share this one array.
	 */
	private static final String[] PEN_STYLE_NAMES={
		"Solid Line","Dotted","Dashed","Long Dashed",
		"Dash-Dotted","2Dots,3Dashes","Fine Dotted","Line Dots","2Dots,2Dashes",
		"Invisible"
		};
		
	private static final String[] END_CAPS_NAMES={
			"Butt","Round","Square" 
		};
	
	private static final String[] FILL_PATTERN_NAMES={
			"None","Color","Texture","Gradient","Image"
		};
	
	/**
	 * "None" is the last entry, at 11, so a stored 0 means "Small Dot", not no texture.
	 */
	private static final String[] TEXTURE_STYLE_NAMES={
			"Small Dot","Big Dot","Horizontal Line","Vertical Line","Grid",
			"Diagonal Up","Diagonal Down","Diamond Grid","Triangle",
			"Raised Rectangle","Blurred Diamond",
			"None"
		};
	
	private static final String[] GRADIENT_STYLE_NAMES={
			"Linear","Cyclic Linear","Square Radial","Round Radial"
		};
	private static final String[] FLOOR_GRADIENT_STYLE_NAMES={
			"Linear","Cyclic Linear"
		};
	
	private static final String[] IMAGE_LAYOUT_NAMES={
			"Tile","Center","Scaled"
		};
	private static final String[] MODE_NAMES={
			"Rotation","Resizing"
		};
	private static final String[] JOINT_NAMES={
			"Miter","Round","Bevel"
		};
	/**
	 * "Outside" appears at both 1 and 4. Converting a name back finds the first match, so a stored
	 * 4 becomes "Outside" and then comes back as 1.
	 */
	private static final String[] TICK_MARK_NAMES={
			"None","Outside","Inside","Cross","Outside"
		};
	private static final String[] FONT_UNDERLINE_NAMES={
			"None",
			"Single","Single Lower","Bold Line","Bold Lower",
			"Double Lines","Bold Double",
			"Patterned Line","Bold patterned"
		};
	private static final String[] STRIKE_THROUGH_NAMES={
			"None",
			"Thin Line","Bold Line","Double Lines"
		};
	private static final String[] SPECIAL_EFFECT1_NAMES={
			"None",
			"Embossed","Engraved",
			"Shadowed","Outlined",
			"Shadowed & Outlined"
		};
	private static final String[] SPECIAL_EFFECT2_NAMES={
			"None",
			"Superscript","Subscript"
		};
	private static final String[] LAYOUT_NAMES={
			"Auto",
			"Top","Right",
			"Bottom","Left"
		};
	private static final String[] TEXT_ALIGNMENT_NAMES={
			"Left","Center","Right",
			"Top","Bottom"
		};
	private static final String[] ICON_ALIGNMENT_NAMES={
			"Left-Top","Left-Center","Left-Bottom",
			"Bottom-Center","Bottom-Right",
			"Right-Center","Right-Top",
			"Top-Center"
		};
	/**
	 * Holds the nine shapes of SERIES_ICON_STYLE_NAMES plus "No Icon" at 9; the shared positions
	 * keep the same numbers in both lists.
	 */
	private static final String[] ICON_STYLE_NAMES={
			"Rectangle",
			"Diamond","TriangleUp","TriangleDown",
			"TriangleLeft","TriangleRight","Circle",
			"Cross1","Cross2",
			"No Icon"
		};
	private static final String[] SERIES_ICON_STYLE_NAMES={
			"Rectangle",
			"Diamond","TriangleUp","TriangleDown",
			"TriangleLeft","TriangleRight","Circle",
			"Cross1","Cross2"
		};
	/**
	 * The order matches the java.awt.Font style constants: PLAIN 0, BOLD 1, ITALIC 2 and
	 * BOLD|ITALIC 3. The special font style branches therefore give the same numbers as the plain
	 * index would.
	 */
	private static final String[] FONT_STYLE_NAMES={
			"Plain","Bold","Italic","Bold Italic"
		};
	/**
	 * "None" sits at 9, between "Cross2" and "Star1", so the two star shapes are stored as 10 and
	 * 11.
	 */
	private static final String[] LINE_NODE_STYLE_NAMES={
			"Rectangle",
			"Diamond","TriangleUp","TriangleDown",
			"TriangleLeft","TriangleRight","Circle",
			"Cross1","Cross2",
			"None",
			"Star1","Star2"
		};
	private static final String[] AXIS_PLACEMENT_NAMES={
			"Origin","Bottom"
		};
	private static final String[] LABEL_FILTER_SOURCE_NAMES={
			"AxisDataFilter","LegendDataFilter"
		};
	private static final String[] ICON_IMAGE_LAYOUT_NAMES={
			"Tile"
	};
	
	private static final String[] RADAR_ARROW_STYLE_NAMES={
		"Arrow1","Arrow2","Arrow3"
};
	private static final String[] GAUGE_DIAL_LINE_ARROW_STYLE_NAMES={
		"Arrow1","Arrow2","Arrow3"
        };
	private static final String[] MEAN_LINE_TYPE_NAMES={
			"None","Line","Curve1","Curve2"
        };
	private static final String[] THRESHOLD_LINE_STYLE_NAMES={
			"Style1","Style2"
        };
	private static final String[] ALT_CONTENT_TYPE_NAMES={
			"Name","Value","Customized"
		};
	private static final String[] AREA_TYPE_NAMES={
			"Default","Rectangle","Circle","Polygon"
		};
	private static final String[] INPUT_TYPE_NAMES={
			"Text","Password","CheckBox","Radio","Hidden","Button"
		};
	/**
	 * Empty names fill positions 0 and 3, so "IN" is 1, "INOUT" is 2 and "OUT" is 4. Converting ""
	 * back finds position 0 first.
	 */
	private static final String[] PROCEDURE_PARAMETER_TYPE_NAMES={
			"","IN","INOUT","","OUT"
		};
	private static final String[] FOLDER_TYPE_NAMES={
			"Table","View"
	};
	private static final String[] GAUGE_DIAL_CURVE_STYLE_NAMES={
			"OutIn","Middle","None"
		};
	private static final String[] GAUGE_DIAL_LINE_STYLE_NAMES={
			"Triangle","Diamond","Arrow"
		};
	
	private static final String[] STATIC_HINT_TYPE_NAMES={
			"Value","CategoryName","SeriesName"
		};
	
	/**
	 * Stored by index, with "=" as 0 and "!=" as 5.
	 */
	private static final String[] OPERATOR_NAMES={
			"=",">=",">","<","<=","!="
		};
	private static final String[] LOGIC_NAMES={
			"AND","OR","END"
		};
	private static final String[] ORDER_NAMES={
			"Ascending","Descending"
		};
	
	/**
	 * Each row is {property name, enumeration type name, allowed names}. Lookups scan it from the
	 * top and stop at the first row whose name matches without regard to case, so row order
	 * matters. The Type rows at 2 to 5 and the BorderStyle rows at 0 and 1 must stay together and
	 * in this order, because findEnumIndex reaches the later rows by adding 1, 2 or 3 to the first
	 * match. The PageType and Orientation lists come from Unit when the class loads.
	 */
	public static final Object[][] enumPropNames={
		{"BorderStyle","BorderType",BORDER_STYLE_NAMES},
		{"BorderStyle","CharBorderType",CHAR_BORDER_NAMES},
		
		{"Type","AreaType",AREA_TYPE_NAMES },
		{"Type","oldChartType",TYPE_NAMES },
		{"Type","ProcedureParameterType", PROCEDURE_PARAMETER_TYPE_NAMES},
		{"Type","InputType", INPUT_TYPE_NAMES},

		{"PrimaryType","ChartType",PRIMARY_TYPE_NAMES },
		{"SecondType","ChartComboType",SECOND_TYPE_NAMES },
		{"LabelValue","ChartLabelType",LABEL_VALUE_NAMES },
		{"LabelPosition","ChartLabelPositionType",LABEL_POSITION_NAMES },
		{"LabelLocation","LabelLocationType",LABEL_LOCATION_NAMES},
		{"SortX","ChartSortType",SORT_NAMES},
		{"SortZ","ChartSortType",SORT_NAMES},
		{"ScalingMode","ScalingModeType",SCALING_MODE_NAMES },
		{"Alignment","AlignmentType",ALIGNMENT_NAMES },
		{"PageType","PageType",Unit.getPaperNames() },
		{"Orientation","OrientationType",Unit.getOrientNames() },
		{"FieldType","FieldType",FIELD_TYPE_NAMES},
		{"RecordLocation","RecordLocationType",RECORD_LOCATION_NAMES},

		{"LineStyle","LineType",LINE_TYPE_NAMES},
		{"PatternStyle","PatternType",PATTERN_NAMES},
		{"MediaType","MediaType",MEDIA_TYPE_NAMES},
		{"styleStatues", "StyleStatusType", STYLE_STATUS_NAMES},
		{"attachedBorder", "AttachedBorderType", ATTACHED_BORDER_NAMES},
		{"IncreaseOrientation", "IncreaseOrientationType", INCREASE_ORIENTATION_NAMES},
		{"TopLine","BorderType",BORDER_TYPE_NAMES},

		{"BottomLine","BorderType",BORDER_TYPE_NAMES},
		{"LeftLine","BorderType",BORDER_TYPE_NAMES},
		{"RightLine","BorderType",BORDER_TYPE_NAMES},
		
		{"EncodingPattern","EncodingType",ENCODING_NAMES},
		{"ReadOnly","ReadOnlyType",READ_ONLY_NAMES},
		{"ExtraNamePattern","ExtraNamePatternType",EXTRA_NAME_PATTERN_NAMES},
		{"TransactionIsolation","TransactionIsolationType",TRANSACTION_ISOLATION_NAMES},
		{"QualifiedNamePattern","QualifiedNamePatternType",QUALIFIED_NAME_PATTERN_NAMES},
		{"TableType","TableType",TABLE_TYPE_NAMES},

		{"legendAnchor", "LegendAnchorType", LEGEND_ANCHOR_NAMES},

		{"PenStyle", "PenStyleType", PEN_STYLE_NAMES},
		{"EndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"FillPattern","FillPatternType", FILL_PATTERN_NAMES},
		{"TextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES},
		{"GradientStyle","GradientStyleType", GRADIENT_STYLE_NAMES},
		
		{"ImageLayout","ImageLayoutType",IMAGE_LAYOUT_NAMES},
		{"Mode","ModeType",MODE_NAMES},
		{"LineJoint","JointType",JOINT_NAMES},
		{"GridXLineJoint","JointType", JOINT_NAMES}, 
		{"GridYLineJoint","JointType", JOINT_NAMES}, 
		{"GridZLineJoint","JointType", JOINT_NAMES}, 
		{"XYWallFillPattern","FillPatternType", FILL_PATTERN_NAMES}, 
		{"XYWallTextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES},
		{"XYWallGradientStyle","GradientStyleType", GRADIENT_STYLE_NAMES}, 
		{"YZWallFillPattern","FillPatternType", FILL_PATTERN_NAMES}, 
		{"YZWallTextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES},
		{"YZWallGradientStyle","GradientStyleType", GRADIENT_STYLE_NAMES}, 
		{"FloorFillPattern","FillPatternType", FILL_PATTERN_NAMES}, 
		{"FloorTextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES},
		
		{"TickMarkTypeX","TickMarkType", TICK_MARK_NAMES}, 
		{"TickMarkTypeY","TickMarkType", TICK_MARK_NAMES}, 
		{"TickMarkTypeZ","TickMarkType", TICK_MARK_NAMES}, 

		{"AxisXPenLineJoint","JointType", JOINT_NAMES}, 
		{"TickMarkXPenLineJoint","JointType", JOINT_NAMES}, 
		{"AxisXFontUnderline","FontUnderLineType", FONT_UNDERLINE_NAMES}, 
		{"AxisYFontUnderline","FontUnderLineType", FONT_UNDERLINE_NAMES}, 
		{"AxisZFontUnderline","FontUnderLineType", FONT_UNDERLINE_NAMES}, 
		
		{"AxisXFontStrikeThrough","StrikeThroughType", STRIKE_THROUGH_NAMES}, 
		{"AxisYFontStrikeThrough","StrikeThroughType", STRIKE_THROUGH_NAMES}, 
		{"AxisZFontStrikeThrough","StrikeThroughType", STRIKE_THROUGH_NAMES}, 
		
		{"AxisXFontSpecialEffect1","SpecialEffect1Type", SPECIAL_EFFECT1_NAMES}, 
		{"AxisYFontSpecialEffect1","SpecialEffect1Type", SPECIAL_EFFECT1_NAMES}, 
		{"AxisZFontSpecialEffect1","SpecialEffect1Type", SPECIAL_EFFECT1_NAMES}, 
		
		{"AxisXFontSpecialEffect2","SpecialEffect2Type", SPECIAL_EFFECT2_NAMES}, 
		{"AxisYFontSpecialEffect2","SpecialEffect2Type", SPECIAL_EFFECT2_NAMES}, 
		{"AxisZFontSpecialEffect2","SpecialEffect2Type", SPECIAL_EFFECT2_NAMES},  
		
		{"FloorGradientStyle","FloorGradientStyleType", FLOOR_GRADIENT_STYLE_NAMES}, 
		{"AxisXGradientStyle","GradientStyleType", GRADIENT_STYLE_NAMES},
		
		{"AxisYGradientStyle","GradientStyleType", GRADIENT_STYLE_NAMES},
		{"AxisZGradientStyle","GradientStyleType", GRADIENT_STYLE_NAMES},
		{"GridXPenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"GridYPenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"GridZPenStyle","PenStyleType", PEN_STYLE_NAMES},

		{"AxisXPenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"TickMarkXPenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"AxisXFontPenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"AxisYPenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"TickMarkYPenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"AxisYFontPenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"AxisZPenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"TickMarkZPenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"AxisZFontPenStyle","PenStyleType", PEN_STYLE_NAMES},

		{"AxisXFontPenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"AxisXPenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"AxisYFontPenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"AxisYPenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"AxisZFontPenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"AxisZPenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"GridXEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"GridYEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"GridZEndCaps","EndCapsType", END_CAPS_NAMES}, 
		
		{"TickMarkXPenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"TickMarkYPenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"TickMarkZPenEndCaps","EndCapsType", END_CAPS_NAMES}, 
	
		{"AxisXFontPenLineJoint","JointType", JOINT_NAMES}, 
		{"AxisYPenLineJoint","JointType", JOINT_NAMES}, 
		{"TickMarkYPenLineJoint","JointType", JOINT_NAMES},
		{"AxisYFontPenLineJoint","JointType", JOINT_NAMES},
		{"AxisZPenLineJoint","JointType", JOINT_NAMES},
		{"TickMarkZPenLineJoint","JointType", JOINT_NAMES},
		{"AxisZFontPenLineJoint","JointType", JOINT_NAMES},

		{"AxisXFillPattern","FillPatternType", FILL_PATTERN_NAMES},
		{"AxisYFillPattern","FillPatternType", FILL_PATTERN_NAMES},
		{"AxisZFillPattern","FillPatternType", FILL_PATTERN_NAMES},
		{"AxisXTextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES},
		{"AxisYTextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES},
		{"AxisZTextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES},
		
		{"Layout", "LayoutType", LAYOUT_NAMES},
		{"TextAlignment", "TextAlignmentType", TEXT_ALIGNMENT_NAMES},
		{"Grp2IconStyle", "IconStyleType", ICON_STYLE_NAMES},
		{"IconStyle", "IconStyleType", ICON_STYLE_NAMES},
		{"SeriesIconStyle", "SeriesIconStyleType", SERIES_ICON_STYLE_NAMES},
		
		{"IconPenStyle","PenStyleType", PEN_STYLE_NAMES}, 
		{"FontPenStyle","PenStyleType", PEN_STYLE_NAMES}, 
		{"IconEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"FontPenEndCaps","EndCapsType", END_CAPS_NAMES}, 

		{"IconLineJoint","JointType", JOINT_NAMES}, 
		{"FontPenLineJoint","JointType", JOINT_NAMES}, 
		{"IconFillPattern","FillPatternType", FILL_PATTERN_NAMES}, 
		{"FontFillPattern","FillPatternType", FILL_PATTERN_NAMES},
		{"IconTextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES}, 
		{"FontTextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES},
		{"IconGradientStyle","GradientStyleType", GRADIENT_STYLE_NAMES},
		{"FontGradientStyle","GradientStyleType", GRADIENT_STYLE_NAMES},
		{"IconAlignment", "IconAlignmentType", ICON_ALIGNMENT_NAMES},

		{"FontUnderline","FontUnderLineType", FONT_UNDERLINE_NAMES}, 
		{"FontStrikeThrough","StrikeThroughType", STRIKE_THROUGH_NAMES}, 
		{"FontSpecialEffect1","SpecialEffect1Type", SPECIAL_EFFECT1_NAMES}, 
		{"FontSpecialEffect2","SpecialEffect2Type", SPECIAL_EFFECT2_NAMES}, 

		{"AxisY2PenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"AxisY2PenEndCaps","EndCapsType", END_CAPS_NAMES},
		{"AxisY2PenLineJoint","JointType", JOINT_NAMES},
		{"TickMarkY2PenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"TickMarkY2PenEndCaps","EndCapsType", END_CAPS_NAMES},
		{"TickMarkY2PenLineJoint","JointType", JOINT_NAMES},

		{"FontStyle","fontStyleType", FONT_STYLE_NAMES},
		{"AxisY2FontUnderline","FontUnderLineType", FONT_UNDERLINE_NAMES},
		{"AxisY1FontSpecialEffect1","SpecialEffect1Type", SPECIAL_EFFECT1_NAMES}, 
		{"AxisY2FontStrikeThrough","StrikeThroughType", STRIKE_THROUGH_NAMES}, 
		{"AxisY2FontSpecialEffect1","SpecialEffect1Type", SPECIAL_EFFECT1_NAMES}, 
		{"AxisY1FontSpecialEffect2","SpecialEffect2Type", SPECIAL_EFFECT2_NAMES}, 
		{"AxisY2FontSpecialEffect2","SpecialEffect2Type", SPECIAL_EFFECT2_NAMES}, 

		{"AxisY2FontPenStyle","PenStyleType", PEN_STYLE_NAMES}, 
		{"AxisY2FontPenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"AxisY2FontPenLineJoint","JointType", JOINT_NAMES},
		{"AxisY2FillPattern","FillPatternType", FILL_PATTERN_NAMES},
		{"AxisY2TextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES},
		{"AxisY2GradientStyle","GradientStyleType", GRADIENT_STYLE_NAMES},
		
		{"AxisXFontStyle","fontStyleType", FONT_STYLE_NAMES},
		{"AxisY1FontStyle","fontStyleType", FONT_STYLE_NAMES},
		{"AxisY2FontStyle","fontStyleType", FONT_STYLE_NAMES},
		{"AxisY1FillPattern","FillPatternType", FILL_PATTERN_NAMES}, 
		{"AxisY1FontPenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"AxisY1FontPenLineJoint","JointType", JOINT_NAMES}, 
		{"AxisY1FontPenStyle","PenStyleType", PEN_STYLE_NAMES}, 
		{"AxisY1FontStrikeThrough","StrikeThroughType", STRIKE_THROUGH_NAMES}, 
		{"AxisYFontStyle","fontStyleType", FONT_STYLE_NAMES},
		{"AxisZFontStyle","fontStyleType", FONT_STYLE_NAMES},
		{"AxisY1FontUnderline","FontUnderLineType", FONT_UNDERLINE_NAMES}, 
		{"AxisY1GradientStyle","GradientStyleType", GRADIENT_STYLE_NAMES},
		{"AxisY1PenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"AxisY1PenLineJoint","JointType", JOINT_NAMES}, 
		{"AxisY1PenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"AxisY1TextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES},
		
		{"GridY1EndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"GridY1LineJoint","JointType", JOINT_NAMES}, 
		{"GridY1PenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"GridY2EndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"GridY2LineJoint","JointType", JOINT_NAMES}, 
		{"GridY2PenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"LineNodeStyle","LineNodeStyleType", LINE_NODE_STYLE_NAMES},
		
		{"TickMarkTypeY1","TickMarkType", TICK_MARK_NAMES}, 
		{"TickMarkTypeY2","TickMarkType", TICK_MARK_NAMES}, 
		{"TickMarkY1PenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"TickMarkY1PenLineJoint","JointType", JOINT_NAMES}, 
		{"TickMarkY1PenStyle","PenStyleType", PEN_STYLE_NAMES},
		
		{"AxisXPlacement","AxisXPlacementType",AXIS_PLACEMENT_NAMES},
		{"LabelFilterSource","LabelFilterSourceType",LABEL_FILTER_SOURCE_NAMES},
		{"IconImageLayout","IconImageLayoutType",ICON_IMAGE_LAYOUT_NAMES},
		{"RadarArrowStyle","RadarArrowStyleType",RADAR_ARROW_STYLE_NAMES},
		{"MeanLineType","MeanLineTypeType",MEAN_LINE_TYPE_NAMES},
		{"ThresholdLineStyle","ThresholdLineStyleType",THRESHOLD_LINE_STYLE_NAMES},
		{"MeanLineNodeStyle","LineNodeStyleType",LINE_NODE_STYLE_NAMES},
		
		{"AxisYPlacement","AxisYPlacementType", AXIS_PLACEMENT_NAMES},
		{"AxisY1Placement","AxisY1PlacementType", AXIS_PLACEMENT_NAMES},

		{"StaticHintType","StaticHintType",STATIC_HINT_TYPE_NAMES},
		{"AltContentType","AltContentType",ALT_CONTENT_TYPE_NAMES},
		{"BoundaryStyle","BorderType",BORDER_TYPE_NAMES},
		{"FolderType","FolderType",FOLDER_TYPE_NAMES},
		{"GaugeDialCurveStyle","GaugeDialCurveStyle",GAUGE_DIAL_CURVE_STYLE_NAMES},
		{"GaugeDialLineStyle","GaugeDialLineStyle",GAUGE_DIAL_LINE_STYLE_NAMES},
		{"GaugeDialLineArrowStyle","GaugeDialLineArrowStyle",GAUGE_DIAL_LINE_ARROW_STYLE_NAMES},
		{"WallBoundFillPattern","FillPatternType", FILL_PATTERN_NAMES}, 
		
		{"HintFontPenLineJoint","JointType", JOINT_NAMES},
		{"HintFontPenEndCaps","EndCapsType", END_CAPS_NAMES},
		{"HintFontPenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"ContourPenEndCaps","EndCapsType", END_CAPS_NAMES}, 
		{"HintFontStyle","fontStyleType", FONT_STYLE_NAMES},
		{"HintFontTextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES},
		{"HintFontFillPattern","FillPatternType", FILL_PATTERN_NAMES}, 
		{"HintFontGradientStyle","GradientStyleType", GRADIENT_STYLE_NAMES}, 
		{"HintFontSpecialEffect1","SpecialEffect1Type", SPECIAL_EFFECT1_NAMES}, 
		{"HintFontSpecialEffect2","SpecialEffect2Type", SPECIAL_EFFECT2_NAMES}, 
		{"HintFontStrikeThrough","StrikeThroughType", STRIKE_THROUGH_NAMES},
				
		{"ContourPenStyle","PenStyleType", PEN_STYLE_NAMES},
		{"ContourPenLineJoint","JointType", JOINT_NAMES},
		{"WallBoundFillTextureStyle","TextureStyleType", TEXTURE_STYLE_NAMES},
		{"HintFontUnderline","FontUnderLineType", FONT_UNDERLINE_NAMES},
				
		{"WallBoundFillGradientStyle","GradientStyleType", GRADIENT_STYLE_NAMES}, 
						
		{"Operator","OperatorType",OPERATOR_NAMES},
		{"Logic","LogicType",LOGIC_NAMES},
		{"Order","OrderType",ORDER_NAMES},
	};

	/**
	 * Returns whether the java.version system property starts with "1.1".
	 */
	static boolean isJava11(){
		return System.getProperty("java.version").startsWith("1.1");
	}
		
	/**
	 * Returns a shallow copy of the table with each name in EXCLUDED_PROPERTY_NAMES removed, so
	 * the caller's table keeps its entries. Removing a key that is absent changes nothing.
	 */
	public static Hashtable checkProperties(Hashtable table){
		table=(Hashtable)table.clone();
		for(int i=0;i<EXCLUDED_PROPERTY_NAMES.length;i++)table.remove(EXCLUDED_PROPERTY_NAMES[i]);
		return table;
	}
	/**
	 * Looks the name up in the enumeration type column (column 1), so the category plays no part
	 * and the first row with that type wins. For example, "BorderType" returns the BorderStyle
	 * list BORDER_STYLE_NAMES from row 0, not the BORDER_TYPE_NAMES used by TopLine. Returns null
	 * when no row matches.
	 */
	static String[] getEnumValueList(String name){
		String[] value=null;
		int i= findEnumIndex(name,-1,1);
		if(i>-1) value=(String[])enumPropNames[i][2];
		return value;
	}

	/**
	 * Looks the name up in the property column, with flag used as the category. For example,
	 * "Type" with flag 0 gives PROCEDURE_PARAMETER_TYPE_NAMES. Returns null when no row matches.
	 */
	public static String[] getEnumValueList(String name,int flag){
        String[] value=null;
        int i= findEnumIndex(name,flag,0);
        if(i>-1) value=(String[])enumPropNames[i][2];
        return value;
    }

	/**
	 * Takes the editable property table of the object and drops the excluded names through
	 * checkProperties.
	 */
	static Hashtable getEditableProperties(JetObject prop){
			return checkProperties(prop.getEditalbeJetProp());
	}
	/**
	 * Returns the enumeration type name (column 1) of the row chosen for the property and
	 * category. For example, "BorderStyle" with category 64 gives "CharBorderType", and with
	 * category 5 it gives "BorderType". A miss returns null and is logged when error logging is
	 * on.
	 */
	static String getEnumerationType(int category,String type){
		String result=null;
		int i=findEnumIndex(type,category,0);
		if(i>-1) result=(String)enumPropNames[i][1];
		
		if(result==null && LOG.isErrorEnabled()){
			LOG.error("GetEnumerationType\n"+
				"Fail to find ["+category+"]"+
				" value in propName: "+type
				);
		}
		return result;
	}
	/**
	 * Maps an exact object type code to its name. Codes with no case, and 1024, return "UNKNOW"
	 * and log the code in hex. getTypeName calls this only for codes that none of its earlier bit
	 * tests claimed.
	 */
	static String getParticularType(int type){
		String typeName="";
		String result;
		switch(type){
			case 1:
				result="REPORT_OBJECT";
				break;
			case 2:
				result="ERROR";
				break;
			case 16:
				result="SHAPE";
				break;
			case 18:
				result="ARCSHAPE";
				break;
			case 19:
				result="OVALSHAPE";
				break;
			case 20:
				result="ROUNDBOXSHAPE";
				break;
			case 22:
				result="LINE";
				break;
			case 23:
				result="BOX";
				break;
			// map, area and TOC types fall through and are reported as containers
			case 40:
				typeName="MAP";
			case 265:
				typeName="MAPLABEL";
			case 272:
				typeName="MAPDBFIELD";
			case 41:
				typeName="AREA";
			case 42:
				typeName="TOC";
			case 43:
				typeName="TOCNODE";
			case 44:
				typeName="TOCGRP";
			case 32:
				result="CONTAINER";
				break;
			// Codes 33 and 37 both give "SUB_REPORT".
			case 33:
			case 37:
				result="SUB_REPORT";
				break;
			case 34:
				result="CROSS_TAB";
				break;
			case 36:
				result="TEXTOBJECT";
				break;
			case 64:
				result="CHART";
				break;
			case 65:
				result="BARCHART";
				break;
			case 66:
				result="PIECHART";
				break;
			case 67:
				result="LINECHART";
				break;
			case 68:
				result="AREACHART";
				break;
			case 69:
				result="CHARTLABEL";
				break;
			case 70:
				result="CHARTLEGEND";
				break;
			case 71:
				result="CHARTPLATFORM";
				break;
			case 72:
				result="CHARTCOORDINATEPAPER";
				break;
			case 73:
				result="CHARTDATASOURCE";
				break;
			case 74:
				result="CHART2DCOORDINATEPAPER";
				break;
			case 75:
				result="CHART3DCOORDINATEPAPER";
				break;
			case 128:
				result="PICTURE";
				break;
			case 129:
				result="MEDIAFIELD";
				break;
			case 256:
				result="FIELD";
				break;
			case 257:
				result="TEXTFIELD";
				break;
			case 258:
				result="DBFIELD";
				break;
			case 259:
				result="GROUPFIELD";
				break;
			case 260:
				result="SYSTEMFIELD";
				break;
			case 261:
				result="PARAMETERFIELD";
				break;
			case 262:
				result="OTHERFIELD";
				break;
			case 263:
				result="JETRPTCTFIELD";
				break;
			case 512:
				result="SECTION";
				break;
			case 513:
				result="REPORT_HEADER_PANEL";
				break;
			case 514:
				result="PAGE_HEADER_PANEL";
				break;
			case 515:
				result="GROUP_HEADER_PANEL";
				break;
			case 516:
				result="REPORT_FOOTER_PANEL";
				break;
			case 517:
				result="PAGE_FOOTER_PANEL";
				break;
			case 518:
				result="GROUP_FOOTER_PANEL";
				break;
			case 519:
				result="DETAIL_PANEL";
				break;
			case 520:
				result = "SMART_HEADER";
				break;
			case 521:
				result="SMART_FOOTER";
				break;
			// group filters fall through to the unknown type
			case 1024:
				typeName="GROUPFILTER";
			// The default label is placed among the cases, but Java still matches the cases after
			// it by value, so 4096, 8192 and 16384 to 16386 get their own names. Only codes that
			// match no label come here; for example, 1024 reaches this point by fall-through and
			// logs "400".
			default:
				result="UNKNOW";
				if(LOG.isErrorEnabled())LOG.error(
					"getParticularType\n"+
					"Fail to Get the Type of ["+Integer.toHexString(type)+"]."
				);
				break;
			case 4096:
				result="UDO";
				break;
			case 8192:
				result = "REFERENCE";
				break;
			case 16384:
				result="GRID";
				break;
			case 16385:
				result="TABLE";
				break;
			case 16386:
				result="COLUMN";
				break;
		}
		return result;
	}

	/**
	 * Converts a name read from the export back into the internal value, the reverse of
	 * getEnumValue. The row comes from findEnumIndex with the same category rules, so "IN" for
	 * Type with category 0 gives Integer 1. The result is a String for LabelLocation and an
	 * Integer otherwise. It is null, and logged, when the name is not in the list.
	 */
	public static Object getInterValue(String propName,String value,int category){
		// propName must name a row in enumPropNames; if not, the index is -1 and the next line
		// throws ArrayIndexOutOfBoundsException. A null value throws NullPointerException in the
		// search loop.
		int catalog=findEnumIndex(propName,category,0);		
		String[] list=(String[])enumPropNames[catalog][2];
		//find index
		int i=-1;
		Object result=null;
		// The name is matched without regard to case and the first match wins, so for lists with
		// repeated names, such as TICK_MARK_NAMES, the lower position is always returned.
		for(int j=0;j<list.length;j++){
			if(value.equalsIgnoreCase(list[j])){
				i=j;
				break;
			}
		}
		if(i>-1){
			// These branch tests compare the property name with case, while findEnumIndex ignores
			// case. A property name spelled in another case therefore finds its row but falls to
			// the plain index branch at the end.
			if(propName.equals("LabelLocation")){
				switch(i){
					case 0:
						result="North";
						break;
					case 1:
						result="South";
						break;
					case 2:
						result="West";
						break;
					default:
				}
			}else
			if(propName.equals("Type") && category>0 && (category & 0x40)==0x40){
				switch(i){
					case 0:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[0][0]);
						break;
					case 1:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[0][1]);
						break;
					case 2:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[0][2]);
						break;
					case 3:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[0][3]);
						break;
					case 4:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[0][4]);
						break;
					case 5:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[0][5]);
						break;
					case 6:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[0][6]);
						break;
					case 7:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[1][0]);
						break;
					case 8:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[1][1]);
						break;
					case 9:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[1][2]);
						break;
					case 10:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[1][3]);
						break;
					case 11:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[1][4]);
						break;
					case 12:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[1][5]);
						break;
					case 13:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[1][6]);
						break;
					case 14:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[2][0]);
						break;
					case 15:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[2][1]);
						break;
					case 16:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[2][2]);
						break;
					case 17:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[2][3]);
						break;
					case 18:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[3][0]);
						break;
					case 19:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[3][1]);
						break;
					case 20:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[3][2]);
						break;
					case 21:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[3][3]);
						break;
					case 22:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[3][4]);
						break;
					case 23:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[3][5]);
						break;
					case 24:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[4][0]);
						break;
					case 25:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[4][1]);
						break;
					case 26:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[5][0]);
						break;
					case 27:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[5][1]);
						break;
					case 28:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[5][2]);
						break;
					case 29:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[5][3]);
						break;
					case 30:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[5][4]);
						break;
					case 31:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[5][5]);
						break;
					case 32:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[6][0]);
						break;
					case 33:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[7][0]);
						break;
					case 34:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[7][1]);
						break;
					case 35:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[7][2]);
						break;
					case 36:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[8][0]);
						break;
					case 37:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[8][1]);
						break;
					case 38:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[9][0]);
						break;
					case 39:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[10][0]);
						break;
					case 40:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[10][1]);
						break;
					case 41:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[10][2]);
						break;
					case 42:
						result=new Integer(ChartTypeInfo.BUILTINTYPES[11][0]);
						break;
				}
			}else
			if(propName.equals("PrimaryType") && category>0 && (category & 0x40)==0x40){
				switch(i){
					case 0:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][0]);
						break;
					case 1:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][1]);
						break;
					case 2:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][2]);
						break;
					case 3:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][3]);
						break;
					case 4:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][4]);
						break;
					case 5:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][5]);
						break;
					case 6:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][6]);
						break;
					case 7:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][0]);
						break;
					case 8:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][1]);
						break;
					case 9:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][2]);
						break;
					case 10:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][3]);
						break;
					case 11:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][4]);
						break;
					case 12:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][5]);
						break;
					case 13:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][6]);
						break;
					case 14:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[2][0]);
						break;
					case 15:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[2][1]);
						break;
					case 16:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[2][2]);
						break;
					case 17:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[2][3]);
						break;
					case 18:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[3][0]);
						break;
					case 19:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[3][1]);
						break;
					case 20:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[3][2]);
						break;
					case 21:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[3][3]);
						break;
					case 22:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[3][4]);
						break;
					case 23:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[3][5]);
						break;
					case 24:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[4][0]);
						break;
					case 25:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[4][1]);
						break;
					case 26:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[5][0]);
						break;
					case 27:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[6][0]);
						break;
					case 28:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[6][1]);
						break;
					case 29:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[6][2]);
						break;
					case 30:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[7][0]);
						break;
					case 31:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[8][0]);
						break;
					case 32:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[8][1]);
						break;
					case 33:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[8][2]);
						break;
					case 34:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[9][0]);
						break;
					case 35:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[10][0]);
						break;
					case 36:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[10][1]);
						break;
					case 37:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[10][2]);
						break;
				}
			}else
			if(propName.equals("SecondType") && category>0 && (category & 0x40)==0x40){
				switch(i){
					case 0:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][0]);
						break;
					case 1:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][1]);
						break;
					case 2:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][2]);
						break;
					case 3:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][3]);
						break;
					case 4:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][4]);
						break;
					case 5:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][5]);
						break;
					case 6:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[0][6]);
						break;
					case 7:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][0]);
						break;
					case 8:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][1]);
						break;
					case 9:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][2]);
						break;
					case 10:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][3]);
						break;
					case 11:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][4]);
						break;
					case 12:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][5]);
						break;
					case 13:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[1][6]);
						break;
					case 14:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[2][0]);
						break;
					case 15:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[2][1]);
						break;
					case 16:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[2][2]);
						break;
					case 17:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[2][3]);
						break;
					case 18:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[3][0]);
						break;
					case 19:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[3][1]);
						break;
					case 20:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[3][2]);
						break;
					case 21:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[3][3]);
						break;
					case 22:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[3][4]);
						break;
					case 23:
						result=new Integer(chart.data.ChartTypeInfo.BUILTINTYPES[3][5]);
						break;
				}
			}else
			if(propName.equals("legendAnchor")) {
				switch(i) {
					case 0:
						result=new Integer(17);
						break;
					case 1:
						result=new Integer(16);
						break;
					case 2:
						result=new Integer(18);
						break;
					case 3:
						result=new Integer(1);
						break;
					case 4:
						result=new Integer(2);
						break;
					case 5:
						result=new Integer(33);
						break;
					case 6:
						result=new Integer(32);
						break;
					case 7:
						result=new Integer(34);
						break;
					default:
				}
			}else
			if(propName.equals("ReadOnly")) {
				// For example, "Read Write" at position 2 gives -1, and "Read Only" gives 1.
				if(i==2) result=new Integer(-1);
				else result=new Integer(i);
			}else
			if(propName.equals("TransactionIsolation")) {
				// getEnumValue maps these numbers back to the same positions, so a value survives
				// a round trip through both methods.
				switch(i) {
					case 0:
						result=new Integer(-333221);
						break;
					case 1:
						result=new Integer(0);
						break;
					case 2:
						result=new Integer(1);
						break;
					case 3:
						result=new Integer(2);
						break;
					case 4:
						result=new Integer(4);
						break;
					case 5:
						result=new Integer(8);
						break;
					default:
				}
			}else			
			if(
				propName.equals("FontStyle") ||
				propName.equals("AxisXFontStyle") ||
				propName.equals("AxisYFontStyle") ||
				propName.equals("AxisZFontStyle") ||
				propName.equals("AxisY1FontStyle") ||
				propName.equals("AxisY2FontStyle")
			){
				// Applies to the six font style property names listed; other rows that use
				// FONT_STYLE_NAMES, such as HintFontStyle, take the plain index branch, which
				// gives the same numbers.
				switch(i) {
					case 0:
						result=new Integer(Font.PLAIN);
						break;
					case 1:
						result=new Integer(Font.BOLD);
						break;
					case 2:
						result=new Integer(Font.ITALIC);
						break;
					case 3:
						result=new Integer(Font.BOLD|Font.ITALIC);
						break;
					default:
				}
			}else{ 
				// The bounds test always passes here, because i came from the search over this
				// same list; the result is the position itself.
				if(i>-1 && i<list.length) result=new Integer(i);
			}
		}
		// Logs the property, the name and the full list whenever no value was produced, including
		// a known name whose special branch has no case for its position.
		if(result==null && LOG.isErrorEnabled()){
			LOG.error(
				"Get Enumeration Internal Value\n"+
				"Fail to get the enumeration value of ["+propName+"]"+
				" : ["+value+"] in "+JRLogger.ary("type:",list)
			);
		}
		return result;
	}	
	/**
	 * True for codes 258, 257, 260 and 261, and for any code with bit 0x200 set, which covers the
	 * section and panel codes 512 to 521. For example, 259 (0x103) is false because it is not
	 * listed and lacks bit 0x200.
	 */
	static boolean isFieldOrSection(int type){
		return (
			type==258 ||
			type==257 ||
			type==260 ||
			type==261 ||
			(type & 0x200)==0x200
		);
	}
	
	/**
	 * Returns the row index in enumPropNames for a property, or -1 when none matches. sourceNo
	 * chooses the column searched: 0 for property names, 1 for enumeration type names. With
	 * sourceNo 0, the category picks among rows that share a name. For "Type" the first match is
	 * row 2: category 64 gives row 3, category 0 gives row 4, category -2 gives row 5, and any
	 * other category stays at row 2. For "BorderStyle", category 64 gives row 1 instead of row 0.
	 */
	private static int findEnumIndex(String propName,int category,int sourceNo){
		int i=-1;
		for(int j=0;j<enumPropNames.length;j++){
			String propType=(String)enumPropNames[j][sourceNo];
			if(propType.equalsIgnoreCase(propName)){
				// The category > 0 guard is needed because -1 & 0x40 equals 0x40, so without it
				// the -1 passed by isEnumeration would count as a chart category and shift the
				// row.
				if(
					sourceNo==0 && 
					(
						propName.equalsIgnoreCase("Type") || 
						propName.equalsIgnoreCase("BorderStyle")
					) &&
					category>0 && (category & 0x40)==0x40
				){
					i=j+1;
				}else
				if(
					sourceNo==0 && category==0 && propName.equalsIgnoreCase("Type")
				){
					i=j+2;
				}else
				if(
					sourceNo==0 && category==(-2) && propName.equalsIgnoreCase("Type")
				){
					i=j+3;
				}else
					i=j;
      // Stops at the first row that matches, so later rows with the same name are reached only
      // through the offsets above.
      break;
			}
		}
		return i;
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an error, so the call can sit in a static
	 * field initializer; here it is used only to name the logger after this class.
	 */
	private static Class classForName(String name){
		try{
			return Class.forName(name);
		}catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Passes category -1, so no offset is applied. The answer is true whenever any row has this
	 * property name, matched without regard to case.
	 */
	public static boolean isEnumeration(String type){
		return findEnumIndex(type,-1,0)>-1;
	}
	
	/**
	 * Maps property category codes 0 to 9 to their type names. Any other code returns null and is
	 * logged when error logging is on.
	 */
	static String getPropType(int category){
		String result=null;
		
		switch(category){
			case 0:
				result="IGNORED";
				break;
			case 1:
				result="BOOLEAN";
				break;
			case 2:
				result="COLOR";
				break;
			case 3:
				result="ENUMERATION";
				break;
			case 4:
				result="UNIT";
				break;
			case 5:
				result="NUMBER";
				break;
			case 6:
				result="STRING";
				break;
			case 7:
				result="IMAGE";
				break;
			case 8:
				result="CUSTOMER";
				break;
			case 9:
				result="VECTOR";
				break;
			default:
				if(LOG.isErrorEnabled()){
					LOG.error(
						"getPropertyType\n"+
						"Unknow Propertiable type :"+category
					);
				}
		}
		return result;
	}
	/**
	 * Converts a stored property value into its export name, the reverse of getInterValue. Most
	 * properties store the list position. The special branches mirror those in getInterValue: the
	 * LabelLocation strings, the chart type cells, and the legend, read-only, isolation and font
	 * style codes. The result is null when no row matches, and no error is logged in that case.
	 */
	public static String getEnumValue(int category,String type,Object obj){
		String result=null;
		int iValue=0;
		// A value that is not an Integer, including null, is read as 0. For a generic list this
		// gives the first name; for example, obj null for PatternStyle gives "None".
		if(obj instanceof Integer)iValue=((Integer)obj).intValue();
		
    
		String propName=type;
		int i=findEnumIndex(propName,category,0);
		if(i>-1){
			String[] list=(String[])enumPropNames[i][2];
			if(list!=null){
					// Only a String value takes this branch. An Integer value for LabelLocation
					// falls through to the generic index branch instead.
					if(obj instanceof String && propName.equals("LabelLocation")){
						String value=(String)obj;
						if(value.equals("North")){
							result=LABEL_LOCATION_NAMES[0];
						}else if(value.equals("South")){
							result=LABEL_LOCATION_NAMES[1];
						}else if(value.equals("West")){
							result=LABEL_LOCATION_NAMES[2];
						}
					}else
					if(propName.equals("Type") && category>0 && (category & 0x40)==0x40){
						if(iValue==ChartTypeInfo.BUILTINTYPES[0][0]){
							result=TYPE_NAMES[0];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[0][1]){
							result=TYPE_NAMES[1];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[0][2]){
							result=TYPE_NAMES[2];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[0][3]){
							result=TYPE_NAMES[3];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[0][4]){
							result=TYPE_NAMES[4];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[0][5]){
							result=TYPE_NAMES[5];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[0][6]){
							result=TYPE_NAMES[6];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[1][0]){
							result=TYPE_NAMES[7];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[1][1]){
							result=TYPE_NAMES[8];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[1][2]){
							result=TYPE_NAMES[9];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[1][3]){
							result=TYPE_NAMES[10];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[1][4]){
							result=TYPE_NAMES[11];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[1][5]){
							result=TYPE_NAMES[12];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[1][6]){
							result=TYPE_NAMES[13];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[2][0]){
							result=TYPE_NAMES[14];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[2][1]){
							result=TYPE_NAMES[15];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[2][2]){
							result=TYPE_NAMES[16];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[2][3]){
							result=TYPE_NAMES[17];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[3][0]){
							result=TYPE_NAMES[18];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[3][1]){
							result=TYPE_NAMES[19];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[3][2]){
							result=TYPE_NAMES[20];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[3][3]){
							result=TYPE_NAMES[21];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[3][4]){
							result=TYPE_NAMES[22];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[3][5]){
							result=TYPE_NAMES[23];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[4][0]){
							result=TYPE_NAMES[24];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[4][1]){
							result=TYPE_NAMES[25];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[5][0]){
							result=TYPE_NAMES[26];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[5][1]){
							result=TYPE_NAMES[27];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[5][2]){
							result=TYPE_NAMES[28];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[5][3]){
							result=TYPE_NAMES[29];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[5][4]){
							result=TYPE_NAMES[30];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[5][5]){
							result=TYPE_NAMES[31];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[6][0]){
							result=TYPE_NAMES[32];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[7][0]){
							result=TYPE_NAMES[33];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[7][1]){
							result=TYPE_NAMES[34];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[7][2]){
							result=TYPE_NAMES[35];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[8][0]){
							result=TYPE_NAMES[36];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[8][1]){
							result=TYPE_NAMES[37];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[9][0]){
							result=TYPE_NAMES[38];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[10][0]){
							result=TYPE_NAMES[39];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[10][1]){
							result=TYPE_NAMES[40];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[10][2]){
							result=TYPE_NAMES[41];
						}else
						if(iValue==ChartTypeInfo.BUILTINTYPES[11][0]){
							result=TYPE_NAMES[42];
						}
					}else
					if(propName.equals("PrimaryType") && category>0 && (category & 0x40)==0x40){
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][0]){
							result=PRIMARY_TYPE_NAMES[0];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][1]){
							result=PRIMARY_TYPE_NAMES[1];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][2]){
							result=PRIMARY_TYPE_NAMES[2];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][3]){
							result=PRIMARY_TYPE_NAMES[3];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][4]){
							result=PRIMARY_TYPE_NAMES[4];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][5]){
							result=PRIMARY_TYPE_NAMES[5];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][6]){
							result=PRIMARY_TYPE_NAMES[6];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][0]){
							result=PRIMARY_TYPE_NAMES[7];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][1]){
							result=PRIMARY_TYPE_NAMES[8];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][2]){
							result=PRIMARY_TYPE_NAMES[9];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][3]){
							result=PRIMARY_TYPE_NAMES[10];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][4]){
							result=PRIMARY_TYPE_NAMES[11];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][5]){
							result=PRIMARY_TYPE_NAMES[12];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][6]){
							result=PRIMARY_TYPE_NAMES[13];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[2][0]){
							result=PRIMARY_TYPE_NAMES[14];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[2][1]){
							result=PRIMARY_TYPE_NAMES[15];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[2][2]){
							result=PRIMARY_TYPE_NAMES[16];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[2][3]){
							result=PRIMARY_TYPE_NAMES[17];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[3][0]){
							result=PRIMARY_TYPE_NAMES[18];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[3][1]){
							result=PRIMARY_TYPE_NAMES[19];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[3][2]){
							result=PRIMARY_TYPE_NAMES[20];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[3][3]){
							result=PRIMARY_TYPE_NAMES[21];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[3][4]){
							result=PRIMARY_TYPE_NAMES[22];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[3][5]){
							result=PRIMARY_TYPE_NAMES[23];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[4][0]){
							result=PRIMARY_TYPE_NAMES[24];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[4][1]){
							result=PRIMARY_TYPE_NAMES[25];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[5][0]){
							result=PRIMARY_TYPE_NAMES[26];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[6][0]){
							result=PRIMARY_TYPE_NAMES[27];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[6][1]){
							result=PRIMARY_TYPE_NAMES[28];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[6][2]){
							result=PRIMARY_TYPE_NAMES[29];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[7][0]){
							result=PRIMARY_TYPE_NAMES[30];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[8][0]){
							result=PRIMARY_TYPE_NAMES[31];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[8][1]){
							result=PRIMARY_TYPE_NAMES[32];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[8][2]){
							result=PRIMARY_TYPE_NAMES[33];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[9][0]){
							result=PRIMARY_TYPE_NAMES[34];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[10][0]){
							result=PRIMARY_TYPE_NAMES[35];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[10][1]){
							result=PRIMARY_TYPE_NAMES[36];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[10][2]){
							result=PRIMARY_TYPE_NAMES[37];
						}
					}else
					if(propName.equals("SecondType") && category>0 && (category & 0x40)==0x40){
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][0]){
							result=SECOND_TYPE_NAMES[0];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][1]){
							result=SECOND_TYPE_NAMES[1];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][2]){
							result=SECOND_TYPE_NAMES[2];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][3]){
							result=SECOND_TYPE_NAMES[3];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][4]){
							result=SECOND_TYPE_NAMES[4];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][5]){
							result=SECOND_TYPE_NAMES[5];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[0][6]){
							result=SECOND_TYPE_NAMES[6];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][0]){
							result=SECOND_TYPE_NAMES[7];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][1]){
							result=SECOND_TYPE_NAMES[8];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][2]){
							result=SECOND_TYPE_NAMES[9];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][3]){
							result=SECOND_TYPE_NAMES[10];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][4]){
							result=SECOND_TYPE_NAMES[11];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][5]){
							result=SECOND_TYPE_NAMES[12];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[1][6]){
							result=SECOND_TYPE_NAMES[13];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[2][0]){
							result=SECOND_TYPE_NAMES[14];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[2][1]){
							result=SECOND_TYPE_NAMES[15];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[2][2]){
							result=SECOND_TYPE_NAMES[16];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[2][3]){
							result=SECOND_TYPE_NAMES[17];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[3][0]){
							result=SECOND_TYPE_NAMES[18];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[3][1]){
							result=SECOND_TYPE_NAMES[19];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[3][2]){
							result=SECOND_TYPE_NAMES[20];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[3][3]){
							result=SECOND_TYPE_NAMES[21];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[3][4]){
							result=SECOND_TYPE_NAMES[22];
						}else
						if(iValue==chart.data.ChartTypeInfo.BUILTINTYPES[3][5]){
							result=SECOND_TYPE_NAMES[23];
						}
					}else
					if(propName.equals("legendAnchor")){
						switch (iValue) {
							case 17:
								result=LEGEND_ANCHOR_NAMES[0];
								break;
							case 16:
								result=LEGEND_ANCHOR_NAMES[1];
								break;
							case 18:
								result=LEGEND_ANCHOR_NAMES[2];
								break;
							case 1:
								result=LEGEND_ANCHOR_NAMES[3];
								break;
							case 2:
								result=LEGEND_ANCHOR_NAMES[4];
								break;
							case 33:
								result=LEGEND_ANCHOR_NAMES[5];
								break;
							case 32:
								result=LEGEND_ANCHOR_NAMES[6];
								break;
							case 34:
								result=LEGEND_ANCHOR_NAMES[7];
								break;
							default:
						}
					}else			
					if(propName.equals("ReadOnly")) {
						// -1 gives "Read Write", and 0 to 2 index the list directly. Any other
						// number throws ArrayIndexOutOfBoundsException instead of returning null.
						if(iValue==-1) result=READ_ONLY_NAMES[2];
						else result=READ_ONLY_NAMES[iValue];
					}else
					if(propName.equals("TransactionIsolation")) {
						// The inverse of the TransactionIsolation switch in getInterValue.
						// Unlisted numbers, such as 3, give null without logging.
						switch(iValue) {
							case -333221:
								result=TRANSACTION_ISOLATION_NAMES[0];
								break;
							case 0:
								result=TRANSACTION_ISOLATION_NAMES[1];
								break;
							case 1:
								result=TRANSACTION_ISOLATION_NAMES[2];
								break;
							case 2:
								result=TRANSACTION_ISOLATION_NAMES[3];
								break;
							case 4:
								result=TRANSACTION_ISOLATION_NAMES[4];
								break;
							case 8:
								result=TRANSACTION_ISOLATION_NAMES[5];
								break;
							default:
						}
					}else				
					if(	
						propName.equals("FontStyle") ||
						propName.equals("AxisXFontStyle") ||
						propName.equals("AxisYFontStyle") ||
						propName.equals("AxisZFontStyle") ||
						propName.equals("AxisY1FontStyle") ||
						propName.equals("AxisY2FontStyle")
					){
						// For the six font style properties, values outside 0 to 3 give null
						// without logging.
						switch(iValue) {
							case 0:
								result=FONT_STYLE_NAMES[0];
								break;
							case 1:
								result=FONT_STYLE_NAMES[1];
								break;
							case 2:
								result=FONT_STYLE_NAMES[2];
								break;
							case 3:
								result=FONT_STYLE_NAMES[3];
								break;
							default:
						}
					}else { 
						// Out-of-range values are logged with the full list and give null. For
						// example, iValue 6 for PATTERN_NAMES (positions 0 to 5) gives null.
						if(iValue>-1 && iValue<list.length) result=list[iValue];
						else if(LOG.isErrorEnabled()){
							LOG.error(
								"GetEnumerationValue\n"+
								"Fail to get the enumeration value of ["+propName+"]"+
								", ["+obj+"] in "+JRLogger.ary("type:",list)
							);
						}
					}
			}
		}
		return result;
	}
	
	/**
	 * Classifies an object type code by testing its bits in a fixed order, so the first bit found
	 * decides the result. Only codes reaching getParticularType get a detailed name. For example,
	 * 65 (0x41) gives "CHART" rather than "BARCHART", 18 (0x12) gives "SHAPE", and 258 (0x102)
	 * reaches getParticularType as "DBFIELD".
	 */
	static String getTypeName(int type){
		String typeName="";
		String result;
		// Bit 0x10 is tested first, so any code with it set is a shape. For example, 272 (0x110)
		// gives "SHAPE" even though getParticularType would call it a container.
		if((type & 0x10)==0x10){
			result = "SHAPE";
		}else
		if((type & 0x40)==0x40){
			result = "CHART";
		}else
		if((type & 0x80)==0x80){
			result = "PICTURE";
		}else
		if((type & 0x100)==0x100){
			result = getParticularType(type);
		}else
		if((type & 0x200)==0x200){
			result = getParticularType(type);
		}else
		if((type & 0x20)==0x20){
			result = getParticularType(type);
		}else
		if((type & 1)==1){
			result = "REPORT_OBJECT";
		}else{
			result = getParticularType(type);
		}
		return result;
	}
	/**
	 * Initialized after enumPropNames, in declaration order. Nothing in that table's initializer
	 * logs, so the late setup is not a problem; after class load, every method logs through this
	 * one instance.
	 */
	private static JRLogger LOG=(JRLogger)JRLogger.getLogger(classForName("jet.export.xml.PropertyValue").getName());

  /**
   * Property keys that checkProperties removes from every copy it returns.
   */
  private static String[] EXCLUDED_PROPERTY_NAMES={
    "QualifyName","Name_"
  };
}
