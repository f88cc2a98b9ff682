package de.nordaza.smartexplore.server.rest.resources;

import de.nordaza.smartexplore.server.aggregators.AggregatorCustom;
import de.nordaza.smartexplore.server.aggregators.IAggregator;
import de.nordaza.smartexplore.server.aggregators.MEASURE_CATEGORICAL;
import de.nordaza.smartexplore.server.aggregators.MEASURE_NUMERICAL;
import de.nordaza.smartexplore.server.dataset.DATA_TYPE;
import de.nordaza.smartexplore.server.dataset.DataRecordGroup;
import de.nordaza.smartexplore.server.dataset.Dimension;
import de.nordaza.smartexplore.server.dataset.DimensionCategorical;
import de.nordaza.smartexplore.server.dataset.DimensionGroup;
import de.nordaza.smartexplore.server.dataset.DimensionNumerical;
import de.nordaza.smartexplore.server.dataset.FeatureTable;
import de.nordaza.smartexplore.server.db.DatabaseDatasetQueries;
import de.nordaza.smartexplore.server.db.SqlFilter;
import de.nordaza.smartexplore.server.distance.EuclideanDistance;
import de.nordaza.smartexplore.server.distance.INumericalDistance;
import de.nordaza.smartexplore.server.distance.normalizing.IDimensionNormalizer;
import de.nordaza.smartexplore.server.distance.normalizing.NormalizerUtils;
import de.nordaza.smartexplore.server.rest.model.SimilarityBasedHighlightingConfigureDto;
import de.nordaza.smartexplore.server.rest.model.SimilarityBasedHighlightingDto;
import de.nordaza.smartexplore.server.rest.model.dataset.DatasetInfoDto;
import de.nordaza.smartexplore.server.rest.model.dataset.DimensionDistanceDto;
import de.nordaza.smartexplore.server.rest.model.dataset.DimensionGroupDto;
import de.nordaza.smartexplore.server.rest.model.dataset.FeatureTableDto;
import de.nordaza.smartexplore.server.rest.model.dataset.IAggregatorDto;
import de.nordaza.smartexplore.server.rest.model.dataset.NormalizingDto;
import de.nordaza.smartexplore.server.rest.model.dataset.SortingDto;
import de.nordaza.smartexplore.server.rest.model.dataset.jsonmapper.JsonMapperAggregator;
import de.nordaza.smartexplore.server.rest.model.dataset.jsonmapper.JsonMapperGlyphLayout;
import de.nordaza.smartexplore.server.rest.model.dataset.jsonmapper.JsonMapperLayoutDataRecordGroups;
import de.nordaza.smartexplore.server.rest.model.dataset.jsonmapper.JsonMapperLayoutDimensionGroups;
import de.nordaza.smartexplore.server.rest.model.dataset.jsonmapper.JsonMapperSimilarityBasedHighlightingConfigure;
import de.nordaza.smartexplore.server.rest.model.visualization.GlyphLayoutDto;
import de.nordaza.smartexplore.server.rest.model.visualization.LayoutDataRecordGroupsDto;
import de.nordaza.smartexplore.server.rest.model.visualization.LayoutDimensionGroupsDto;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.glassfish.grizzly.http.server.Request;

@Path(value = "featuretable")
public class FeatureTableResource {

	/**
	 * The session key of the default hash value: the hash of the table from this session's last
	 * call to "aggregator/default". Without it, getDefaultHashValue gives Integer.MIN_VALUE, and the
	 * default endpoints test for that.
	 */
	private static final String ATTR_DEFAULT_HASH_VALUE = "defaultHashValue";

	/**
	 * The hash and the table are written and read as a pair under these two session keys.
	 */
	private static final String ATTR_HASH_DATASET_AGGREGATION = "hashOfCurrentDataset";
	private static final String ATTR_CURRENT_FEATURE_TABLE = "currentFeatureTable";

	/**
	 * At least one of the two injected requests must be non-null, because the cache code falls
	 * back to grizzlyRequest without a check.
	 */
	@Context
	private HttpServletRequest servletRequest;

	@Context
	private Request grizzlyRequest;

	private static int getHashValue(String datasetId, FeatureTable featureTable) {
		// The multiplications bind before the XOR and wrap on overflow. With datasetId "a"
		// (hashCode 97) and an empty group array (Arrays.hashCode gives 1), the value is 98261 ^
		// 1009 = 97316.
		return 1013 * datasetId.hashCode() ^ 1009 * Arrays.hashCode(featureTable.getDataRecordGroups());
	}

	/**
	 * Must give the same value as the FeatureTable overload for the same groups. The stored hash
	 * comes from that overload and lookups use this one, so any difference makes every lookup
	 * miss.
	 */
	private static int getHashValue(String datasetId, LayoutDataRecordGroupsDto layoutDataRecordGroupsDto) {
		return 1013 * datasetId.hashCode() ^ 1009 * Arrays.hashCode(layoutDataRecordGroupsDto.get_dataRecordGroups());
	}

	/**
	 * Stores the feature table (representing the current data) in the session of the
	 * calling web user. Saves also the hash value of the dataset.
	 *
	 * @param datasetId the databaseName of the dataset
	 * @param featureTable the feature table representing the current data
	 * @return the stored hash value
	 */
	private int storeFeatureTableInCache(String datasetId, FeatureTable featureTable) {
		final int hash = getHashValue(datasetId, featureTable);
		// The request object used here must be the same one read in getFeatureTableFromCache, and
		// servletRequest wins whenever it is injected. Each session holds only one table, so
		// storing replaces the previous table and hash.
		if (servletRequest != null) {
			servletRequest.getSession().setAttribute(ATTR_HASH_DATASET_AGGREGATION, hash);
			servletRequest.getSession().setAttribute(ATTR_CURRENT_FEATURE_TABLE, featureTable);
		} else {
			grizzlyRequest.getSession().setAttribute(ATTR_HASH_DATASET_AGGREGATION, hash);
			grizzlyRequest.getSession().setAttribute(ATTR_CURRENT_FEATURE_TABLE, featureTable);
		}
		return hash;
	}

	private int getDefaultHashValue() {
		Object hash = servletRequest != null
				? servletRequest.getSession().getAttribute(ATTR_DEFAULT_HASH_VALUE)
				: grizzlyRequest.getSession().getAttribute(ATTR_DEFAULT_HASH_VALUE);
		return hash != null ? (Integer) hash : Integer.MIN_VALUE;
	}

	private FeatureTable getFeatureTableFromCache(int hash) {
		// Integer.MIN_VALUE stands for "no hash stored". A requested hash equal to it would match
		// a session with no entry, and that session's absent table is null anyway.
		int hashInCache = Integer.MIN_VALUE;
		if (servletRequest != null) {
			if (servletRequest.getSession().getAttribute(ATTR_HASH_DATASET_AGGREGATION) != null) {
				hashInCache = (Integer) servletRequest.getSession().getAttribute(ATTR_HASH_DATASET_AGGREGATION);
			}
		} else if (grizzlyRequest.getSession().getAttribute(ATTR_HASH_DATASET_AGGREGATION) != null) {
			hashInCache = (Integer) grizzlyRequest.getSession().getAttribute(ATTR_HASH_DATASET_AGGREGATION);
		}
		// Only the hash is compared here. The content is checked by the overload below.
		if (hashInCache == hash) {
			if (servletRequest != null) {
				return (FeatureTable) servletRequest.getSession().getAttribute(ATTR_CURRENT_FEATURE_TABLE);
			} else {
				return (FeatureTable) grizzlyRequest.getSession().getAttribute(ATTR_CURRENT_FEATURE_TABLE);
			}
		} else {
			// Printed on every miss, including the first request of a session.
			System.err.println("The feature table is not in the cache.");
			return null;
		}
	}

	/**
	 * Returns the feature table corresponding to the layout data record groups in the
	 * cache or null, if no such feature table exists in the cache.
	 *
	 * @param datasetId the databaseName of the dataset
	 * @param layoutDataRecordGroupsDto the layout data record groups (hierarchical of
	 * aggregated data records)
	 */
	private FeatureTable getFeatureTableFromCache(String datasetId, LayoutDataRecordGroupsDto layoutDataRecordGroupsDto) {
		final int hash = getHashValue(datasetId, layoutDataRecordGroupsDto);
		final FeatureTable featureTableFromCache = getFeatureTableFromCache(hash);
		if (featureTableFromCache == null) {
			return null;
		} else {
			// An equal hash does not prove the content matches, so the database name, the group
			// count and the ids of each group are checked again. Any difference counts as a miss.
			if (!datasetId.equals(featureTableFromCache.getDatabaseName())) {
				return null;
			} else if (layoutDataRecordGroupsDto.get_dataRecordGroups().length
					!= featureTableFromCache.getDataRecordGroups().length) {
				return null;
			} else {
				final int numRecordGroups = layoutDataRecordGroupsDto.get_dataRecordGroups().length;
				// Groups are compared by position, so the same groups sent in another order miss
				// the cache.
				for (int i = 0; i < numRecordGroups; i++) {
					if (!DataRecordGroup.sameIdsInRecordGroups(
							featureTableFromCache.getDataRecordGroups()[i],
							layoutDataRecordGroupsDto.get_dataRecordGroups()[i])) {
						return null;
					}
				}
				return featureTableFromCache;
			}
		}
	}

	/**
	 * Creates a default feature table with aggregation of the 1st level from the entire
	 * dataset by using the 1st level aggregation function and if an aggregator is given also
	 * aggregation to the 2nd level.
	 *
	 * The created feature table is cached and its hash is kept as the default hash value.
	 *
	 * @param parameters the databaseName of the dataset, aggregator 1st level, aggregator 2nd
	 * level
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path(value = "aggregator/default")
	public FeatureTableDto getDefaultFeatureTableByAggregator(Map<String, String> parameters) {
		try {
			String datasetId = parameters.get("dbName");
			IAggregatorDto aggregatorDto = new JsonMapperAggregator(parameters.get("aggregation")).getDTO();
			IAggregatorDto aggregator2ndLevelDto = new JsonMapperAggregator(parameters.get("aggregation2ndLevel")).getDTO();
			// When "aggregation2ndLevel" maps to null, only the 1st level is aggregated.
			if (datasetId == null || aggregatorDto == null) {
				return null;
			}

			System.out.println("FeatureTableResource#getDefaultFeatureTableByAggregator: "
					+ datasetId + " - " + aggregatorDto.toString());

			DatabaseDatasetQueries db = new DatabaseDatasetQueries(datasetId);
			DatasetInfoDto datasetInfo = db.getDatasetInfo(datasetId);
			IAggregator aggregator = aggregatorDto.createAggregator(datasetInfo.get_datasetName(), datasetInfo.get_databaseName());
			IAggregator aggregator2ndLevel = aggregator2ndLevelDto != null ?
					aggregator2ndLevelDto.createAggregator(datasetInfo.get_datasetName(), datasetInfo.get_databaseName()) : null;
			// The filter is empty, so the whole dataset is aggregated, and the same filter is
			// passed to the 2nd level.
			SqlFilter recordFilter = new SqlFilter();

			FeatureTable featureTable = aggregator.aggregateDataToFeatureTable(recordFilter);
			if (aggregator2ndLevel != null) {
				aggregator2ndLevel.aggregateToSecondLevel(featureTable, recordFilter);
			}
			// The default hash is the hash just stored with the table in this session.
			final int defaultHashValue = storeFeatureTableInCache(datasetId, featureTable);
			if (servletRequest != null) {
				servletRequest.getSession().setAttribute(ATTR_DEFAULT_HASH_VALUE, defaultHashValue);
			} else {
				grizzlyRequest.getSession().setAttribute(ATTR_DEFAULT_HASH_VALUE, defaultHashValue);
			}

			return FeatureTableDto.createFromFeatureTable(featureTable);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the feature table for a given parameter map. Searches for a feature table in
	 * the cache corresponding to the hash value of the dataset and the given data record
	 * groups. If such a feature table is found it is returned. Otherwise, the feature table
	 * is created by aggregating the data along the given data record groups and, if an
	 * aggregator is given, to the 2nd level. The measures and normalization of the glyph
	 * layout and dimension groups are applied afterwards.
	 *
	 * @param parameters the parameters defining the feature table: "dbName",
	 * "dataRecordGroups", "dimensionGroups", "aggregation2ndLevel" and "glyphLayout"
	 */
	private FeatureTable getFeatureTable(Map<String, String> parameters) {
		// Returns null when "dbName" is absent or any required mapper yields null.
		// "aggregation2ndLevel" is optional.
		String datasetId = parameters.get("dbName");
		LayoutDataRecordGroupsDto dataRecordGroupsDto = new JsonMapperLayoutDataRecordGroups(parameters.get("dataRecordGroups")).getDTO();
		LayoutDimensionGroupsDto dimensionGroupsDto = new JsonMapperLayoutDimensionGroups(parameters.get("dimensionGroups")).getDTO();
		IAggregatorDto aggregator2ndLevelDto = new JsonMapperAggregator(parameters.get("aggregation2ndLevel")).getDTO();
		GlyphLayoutDto glyphLayoutDto = new JsonMapperGlyphLayout(parameters.get("glyphLayout")).getDTO();
		if (datasetId == null
				|| dataRecordGroupsDto == null
				|| dimensionGroupsDto == null
				|| glyphLayoutDto == null) {
			return null;
		}

		FeatureTable featureTable;

		// First: Try to get the feature table from the cache using the given hash value.
		final FeatureTable featureTableFromCache = getFeatureTableFromCache(datasetId, dataRecordGroupsDto);
		// A cached table may still carry measures and normalization from an earlier call, so both
		// are applied again below on every path.
		if (featureTableFromCache != null) {
			System.out.println("Get feature table from data record groups and dimension groups - load from cache.");
			featureTable = featureTableFromCache;
		} else {
			// If the representation is not in the cache: compute the feature table from the given layout (data record groups and dimensions).
			System.out.println("Get feature table from data record groups and dimension groups - compute from layout.");
			DatabaseDatasetQueries db = new DatabaseDatasetQueries(datasetId);
			DatasetInfoDto datasetInfo = db.getDatasetInfo(datasetId);
			featureTable = AggregatorCustom.aggregateDataToFeatureTableWithout2ndLevel(
					datasetInfo.get_datasetName(),
					datasetInfo.get_databaseName(),
					dataRecordGroupsDto);
			IAggregator aggregator2ndLevel = aggregator2ndLevelDto != null ?
					aggregator2ndLevelDto.createAggregator(datasetInfo.get_datasetName(), datasetInfo.get_databaseName()) : null;
			if (aggregator2ndLevel != null) {
				final SqlFilter notNecessary = new SqlFilter();
				aggregator2ndLevel.aggregateToSecondLevel(featureTable, notNecessary);
			}
		}

		// Set selected measures for visualization.
		MEASURE_NUMERICAL measure_numerical = MEASURE_NUMERICAL.getMeasureForName(
				glyphLayoutDto.get_numericalMeasure());
		MEASURE_CATEGORICAL measure_categorical = MEASURE_CATEGORICAL.getMeasureForName(
				glyphLayoutDto.get_categoricalMeasure());
		setSelectedMeasures(featureTable, measure_numerical, measure_categorical);

		// Update normalization.
		final DimensionGroupDto[] dimGroups = dimensionGroupsDto.get_dimensionGroups();
		for (DimensionGroupDto groupDto : dimGroups) {
			DimensionGroup dimGroup = DimensionGroup.createFromDto(groupDto, featureTable);
			// Get normalizing strategy
			IDimensionNormalizer normalizer = groupDto.get_normalizingStrategy().
					getDimensionNormalizer(dimGroup, glyphLayoutDto, false);
			// Every dimension of the group is normalized with the one normalizer built for the
			// whole group.
			for (Dimension dim : dimGroup.getDimensions()) {
				dim.normalizeDimension(normalizer);
			}
		}

		return featureTable;
	}

	/**
	 * Creates a new feature table by aggregating the data to the 1st level using the given
	 * data record groups on the 1st level and aggregating to the 2nd level using the given
	 * 2nd level aggregator.
	 *
	 * Caches the feature table to avoid multiple aggregation, e.g. if this resource is
	 * called in an iterative approach.
	 *
	 * @param parameters the parameter map containing the following parameters:
	 *                   "dbName"..........The name of the dataset
	 *                   "dataRecordGroups"..........The given data record groups on the 1st level
	 *                   "aggregation2ndLevel".........The aggregator for the 2nd level
	 *                   "dimensionGroups"..........The dimension groups containing the selected
	 *                   									dimensions of the dataset.
	 *                   "glyphLayout"..........The glyph layout with the selected measures
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path(value = "custom")
	public FeatureTableDto getFeatureTableDto(Map<String, String> parameters) {
		try {
			String datasetID = parameters.get("dbName");
			// getFeatureTable never stores its result, so this endpoint caches it and the next
			// call with the same groups is served from the session. A null table from missing
			// parameters makes the store throw, and the endpoint then returns null.
			FeatureTable featureTable = getFeatureTable(parameters);
			// Cache the feature table to avoid multiple aggregation, e.g. if this resource is called in an iterative approach.
			storeFeatureTableInCache(datasetID, featureTable);

			return FeatureTableDto.createFromFeatureTable(featureTable);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns layout data record groups from the default feature table corresponding to
	 * the given input aggregation function. The default feature table is computed and
	 * cached using the post method "aggregator/default" and then read from the cache.
	 *
	 * @param parameters the parameters of the post method to compute the default feature
	 *                   table: "dbName", "aggregation" and "aggregation2ndLevel"
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path(value = "datarecordgroups/aggregation")
	public LayoutDataRecordGroupsDto getLayoutDataRecordGroupsByAggregation(Map<String, String> parameters) {
		try {
			// Create aggregator from string using the mapper.
			IAggregatorDto aggregator2ndLevelDto = new JsonMapperAggregator(parameters.get("aggregation2ndLevel")).getDTO();
			System.out.println("Get default layout data record groups using the DEFAULT_HASH_VALUE.");

			// First: Compute and cache the default feature table by aggregation. If that failed, it
			// returned null without throwing, and there is no layout.
			if (getDefaultFeatureTableByAggregator(parameters) == null) {
				return null;
			}
			// Read the default feature table back from the cache.
			FeatureTable featureTable = getFeatureTableFromCache(getDefaultHashValue());
			final LayoutDataRecordGroupsDto layout = LayoutDataRecordGroupsDto.createFromFeatureTable(featureTable);
			// Level 2 is reported only when a 2nd level aggregator was sent.
			layout.set_maxLevelOfAggregation(aggregator2ndLevelDto != null ? 2 : 1);
			return layout;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Creates layout data record groups on the 2nd level by aggregating from the 1st level
	 * using the given 2nd level aggregator.
	 *
	 * REMEMBER: Aggregation to the 2nd level should not change the dimensions!
	 *
	 * @param parameters the parameter map to compute the feature table with aggregation
	 * level 2
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path(value = "datarecordgroups/aggregation/level2")
	public LayoutDataRecordGroupsDto getLayoutDataRecordGroupsByAggregation2Level(Map<String, String> parameters) {
		try {
			IAggregatorDto aggregator2ndLevelDto = new JsonMapperAggregator(parameters.get("aggregation2ndLevel")).getDTO();
			// No aggregation to level 2: return the given data record groups.
			if (aggregator2ndLevelDto == null) {
				// With no 2nd level aggregator, the given groups are sent back unchanged.
				final LayoutDataRecordGroupsDto layout = new JsonMapperLayoutDataRecordGroups(parameters.get("dataRecordGroups")).getDTO();
				layout.set_maxLevelOfAggregation(1);
				return layout;
			}
			// Remove the aggregator for the 2nd level since this method aggregates to the 2nd level.
			parameters.remove("aggregation2ndLevel");

			// Get the current feature table for the given data record groups and dimension groups,
			// either from the cache or aggregated on request.
			FeatureTable featureTable = getFeatureTable(parameters);

			// Proceed with aggregation from the 1st to the 2nd level.
			// First create the 2nd level aggregator.
			String datasetId = parameters.get("dbName");
			// "aggregation2ndLevel" was removed from the caller's map above, so getFeatureTable
			// aggregates only to the 1st level and the 2nd level is applied here once. This result
			// is not stored in the cache.
			DatabaseDatasetQueries db = new DatabaseDatasetQueries(datasetId);
			DatasetInfoDto datasetInfo = db.getDatasetInfo(datasetId);
			IAggregator aggregator2ndLevel = aggregator2ndLevelDto.createAggregator(datasetInfo.get_datasetName(), datasetInfo.get_databaseName());

			final SqlFilter notNecessary = new SqlFilter();
			aggregator2ndLevel.aggregateToSecondLevel(featureTable, notNecessary);

			final LayoutDataRecordGroupsDto layout = LayoutDataRecordGroupsDto.createFromFeatureTable(featureTable);
			layout.set_maxLevelOfAggregation(2);
			return layout;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the layout data record groups of the cached default feature table
	 * ("featuretable/aggregator/default" must be called before calling this resource).
	 *
	 * @param parameters the parameters of the post method: "aggregation2ndLevel" decides
	 *                   the maximum level of aggregation
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path(value = "datarecordgroups/default")
	public LayoutDataRecordGroupsDto getDefaultLayoutDataRecordGroups(Map<String, String> parameters) {
		try {
			System.out.println("Get layout data record groups using the given aggregation.");

			IAggregatorDto aggregator2ndLevelDto = new JsonMapperAggregator(parameters.get("aggregation2ndLevel")).getDTO();

			// Integer.MIN_VALUE means this session has not run "aggregator/default" yet.
			if (getDefaultHashValue() != Integer.MIN_VALUE) {

				FeatureTable featureTable = getFeatureTableFromCache(getDefaultHashValue());
				final LayoutDataRecordGroupsDto layout = LayoutDataRecordGroupsDto.createFromFeatureTable(featureTable);
				layout.set_maxLevelOfAggregation(aggregator2ndLevelDto != null ? 2 : 1);
				return layout;
			} else {
				// Caught just below, so the client receives null, as with every failure in these
				// endpoints.
				throw new IllegalStateException("Wrong hash value for default data record groups.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the default dimension groups of the cached default feature table, sorted
	 * with the default distance, sorting and normalizing strategies.
	 *
	 * "featuretable/aggregator/default" must be called before calling this resource.
	 *
	 * @param parameters the parameters of the post method: the "glyphLayout" to initialize
	 *                   the dimension groups for the given measures or attributes
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path(value = "dimensiongroups/default")
	public LayoutDimensionGroupsDto getDefaultDimensionGroups(Map<String, String> parameters) {
		try {
			final GlyphLayoutDto glyphLayoutDto = new JsonMapperGlyphLayout(parameters.get("glyphLayout")).getDTO();

			System.out.println("Get default dimension groups using the DEFAULT_HASH_VALUE. " +
					"Consider the glyph layout: " + glyphLayoutDto.toString());

			if (getDefaultHashValue() != Integer.MIN_VALUE) {

				FeatureTable featureTable = getFeatureTableFromCache(getDefaultHashValue());

				// Set selected measures for visualization
				MEASURE_NUMERICAL measure_numerical = MEASURE_NUMERICAL.getMeasureForName(
						glyphLayoutDto.get_numericalMeasure());
				MEASURE_CATEGORICAL measure_categorical = MEASURE_CATEGORICAL.getMeasureForName(
						glyphLayoutDto.get_categoricalMeasure());
				setSelectedMeasures(featureTable, measure_numerical, measure_categorical);

				// Create dimension groups on level 1.
				DimensionGroup[] defaultGroupsDb = DimensionGroup.getDefaultGroupsDb(featureTable);

				// One instance of each default strategy is shared by all groups, and the same
				// instances are later assigned to every group DTO.
				DimensionDistanceDto defaultDimensionDistance = new DimensionDistanceDto();
				SortingDto defaultSortingStrategy = new SortingDto();
				NormalizingDto defaultNormalizingStrategy = new NormalizingDto();
				for (DimensionGroup dimGroup : defaultGroupsDb) {
					// Init default distance measure.
					IDimensionNormalizer normalizer = defaultNormalizingStrategy.getDimensionNormalizer(dimGroup,
							glyphLayoutDto, true);
					INumericalDistance distance = defaultDimensionDistance.getDistance(normalizer);
					// Init default sorting strategy.
					defaultSortingStrategy.getDimensionSorter(dimGroup, distance).sort(dimGroup);
				}
				final LayoutDimensionGroupsDto layout = LayoutDimensionGroupsDto.createFromDimensionGroups(
						defaultGroupsDb);
				for (DimensionGroupDto group : layout.get_dimensionGroups()) {
					group.set_dimensionDistance(defaultDimensionDistance);
					group.set_sortingStrategy(defaultSortingStrategy);
					group.set_normalizingStrategy(defaultNormalizingStrategy);
				}
				return layout;
			} else {
				throw new IllegalStateException("Wrong hash value for default data record groups.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the dimension groups corresponding to the current dataset represented by the
	 * feature table computed by using the parameter specified in the given parameter map and
	 * the selected glyph layout.
	 *
	 * @param parameters the parameter to compute or get the feature table. Additionally, the
	 *                   "glyphLayout" has to be specified to ensure that the dimensions can
	 *                   be initialized appropriately.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path(value = "dimensiongroups")
	public LayoutDimensionGroupsDto getDimensionGroupsForGlyphLayout(Map<String, String> parameters) {
		try {
			System.out.println("Get dimension groups for the current feature table.");

			// Get current glyph layout.
			final GlyphLayoutDto glyphLayoutDto = new JsonMapperGlyphLayout(parameters.get("glyphLayout")).getDTO();
			// Get current dimension groups (and consider the settings in these after creating an updated set of dimension groups).
			final LayoutDimensionGroupsDto dimensionGroupsDto = new JsonMapperLayoutDimensionGroups(parameters.get("dimensionGroups")).getDTO();

			// First: Get the feature table corresponding to the given quested parameters
			// defined in the parameter map, e.g., from the cache.
			FeatureTable featureTable = getFeatureTable(parameters);

			// Create new dimension groups from dimension groups - just to compute all dimensions.
			final DimensionGroupDto[] dimGroupsDto = dimensionGroupsDto.get_dimensionGroups();
			final int numDimGroups = dimGroupsDto.length;
			DimensionGroup[] dimensionGroups = new DimensionGroup[numDimGroups];
			// dimensionGroups[i] is built from dimGroupsDto[i]. The loops below rely on this index
			// pairing to pick each group's strategies.
			for (int i = 0; i < numDimGroups; i++) {
				dimensionGroups[i] = DimensionGroup.createFromDto(dimGroupsDto[i], featureTable);
			}

			// Set selected measures for visualization
			MEASURE_NUMERICAL measure_numerical = MEASURE_NUMERICAL.getMeasureForName(
					glyphLayoutDto.get_numericalMeasure());
			MEASURE_CATEGORICAL measure_categorical = MEASURE_CATEGORICAL.getMeasureForName(
					glyphLayoutDto.get_categoricalMeasure());
			setSelectedMeasures(featureTable, measure_numerical, measure_categorical);

			// Sort the dimensions of each group.
			for (int i = 0; i < numDimGroups; i++) {
				DimensionDistanceDto dimensionDistance = dimGroupsDto[i].get_dimensionDistance();
				SortingDto sortingStrategy = dimGroupsDto[i].get_sortingStrategy();
				NormalizingDto normalizingStrategy = dimGroupsDto[i].get_normalizingStrategy();

				// Get normalizing strategy
				IDimensionNormalizer normalizer = normalizingStrategy.getDimensionNormalizer(
						dimensionGroups[i], glyphLayoutDto, true);
				INumericalDistance distance = dimensionDistance.getDistance(normalizer);

				sortingStrategy.getDimensionSorter(dimensionGroups[i], distance).sort(dimensionGroups[i]);
			}

			final LayoutDimensionGroupsDto layout = LayoutDimensionGroupsDto.createFromDimensionGroups(dimensionGroups);
			// Strategies are copied by position, so layout group i must correspond to
			// dimGroupsDto[i].
			for (int i = 0; i < numDimGroups; i++) {
				DimensionDistanceDto dimensionDistance = dimGroupsDto[i].get_dimensionDistance();
				SortingDto sortingStrategy = dimGroupsDto[i].get_sortingStrategy();
				NormalizingDto normalizingStrategy = dimGroupsDto[i].get_normalizingStrategy();

				layout.get_dimensionGroups()[i].set_dimensionDistance(dimensionDistance);
				layout.get_dimensionGroups()[i].set_sortingStrategy(sortingStrategy);
				layout.get_dimensionGroups()[i].set_normalizingStrategy(normalizingStrategy);
			}
			return layout;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sorts the dimensions of the group named in "config" by distance to the query dimension and
	 * sets a highlighting threshold. Besides "config", it needs "glyphLayout" and the parameters
	 * read by getFeatureTable.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path(value = "dimensions/similarity")
	public SimilarityBasedHighlightingDto getSimilarityOfDimensionsTo(Map<String, String> parameters) {
		try {
			final SimilarityBasedHighlightingConfigureDto config =
					new JsonMapperSimilarityBasedHighlightingConfigure(parameters.get("config")).getDTO();
			final GlyphLayoutDto glyphLayoutDto = new JsonMapperGlyphLayout(parameters.get("glyphLayout")).getDTO();
			System.out.println("FeatureTableResource#getSimilarityOfDimensionsTo with the following parameters: " +
					config.toString());

			SimilarityBasedHighlightingDto highlighting = new SimilarityBasedHighlightingDto();
			highlighting.set_acrossGroups(config.is_acrossGroups());
			highlighting.set_nameOfDimensionGroup(config.get_nameOfDimensionGroup());
			highlighting.set_dimension(config.get_dimension());

			// Load feature table (using the cache) and get the given query dimension.
			FeatureTable featureTable = getFeatureTable(parameters);
			final Dimension dimension = featureTable.getDimensionWithName(config.get_dimension());

			// Sort dimensions by similarity.
			LayoutDimensionGroupsDto dimensionGroupsDto =
					new JsonMapperLayoutDimensionGroups(parameters.get("dimensionGroups")).getDTO();
			final DimensionGroupDto[] dimGroupsDto = dimensionGroupsDto.get_dimensionGroups();
			// Compute sorted dimensions.
			List<Dimension> dimensions = new LinkedList<>();
			// This placeholder, built with a null argument, is still used only if no group name
			// matches below. In that case group also stays a new, empty DimensionGroup.
			INumericalDistance distanceMeasure = new EuclideanDistance(null); // just initialize.
			if (highlighting.is_acrossGroups()) {
				// Caught below, so the client receives null.
				throw new IllegalArgumentException("Highlighting across dimensions is not supported yet.");
			} else {
				DimensionGroup group = new DimensionGroup();
				for (DimensionGroupDto groupDto : dimGroupsDto) {
					DimensionGroup tmp = DimensionGroup.createFromDto(groupDto, featureTable);
					// DTOs are converted one by one until the named group is found, and the break
					// skips all later groups.
					if (!tmp.getName().equals(config.get_nameOfDimensionGroup())) {
						continue;
					} else {
						group = tmp;
					}

					// Get normalizing strategy
					NormalizingDto normalizingStrategy = groupDto.get_normalizingStrategy();
					IDimensionNormalizer normalizer = normalizingStrategy.getDimensionNormalizer(
							group, glyphLayoutDto, true);
					distanceMeasure = groupDto.get_dimensionDistance().getDistance(normalizer);
					break;
				}
				dimensions = group.getDimensions();
			}
			final INumericalDistance distance = distanceMeasure;
			// Sorts by ascending distance to the query dimension, with distances computed again on
			// every comparison. Double.compareTo orders NaN after all numbers.
			dimensions.sort((o1, o2) -> {
				final Double dist1 = distance.getDistance(o1, dimension);
				final Double dist2 = distance.getDistance(o2, dimension);
				return dist1.compareTo(dist2);
			});

			List<String> sortedDimensions = new LinkedList<>();
			for (Dimension d : dimensions) {
				sortedDimensions.add(d.getDimName());
			}
			highlighting.set_sortedDimensions(sortedDimensions);

			// Computed normalized distances.
			double[] normalizedDistances = new double[dimensions.size()];
			// Distances are measured from the first sorted dimension, which is treated as the
			// query, and slot 0 stays 0.0. An empty list throws here, and the endpoint returns
			// null.
			final Dimension first = dimensions.get(0);
			for (int j = 1; j < dimensions.size(); j++) {
				normalizedDistances[j] = distance.getDistance(first, dimensions.get(j));
			}
			normalizedDistances = NormalizerUtils.normalizeLin(normalizedDistances);

			// Check normalized distances to get a reasonable threshold which dimensions should be
			// highlighted.
			highlighting.set_threshold(2); // Min threshold is 2 since 1 is the query dimension.
			// A normalized distance in [0,1] above 0.3 counts as dissimilar.
			for (int j = 1; j < dimensions.size(); j++) {
				// The threshold is j + 1 for the first position whose normalized distance exceeds
				// 0.3. For [0, 0.1, 0.25, 0.4, 1.0] the loop stops at j = 3 and sets 4. With a
				// single dimension, or with no distance above 0.3, it stays 2.
				if (normalizedDistances[j] > 0.3) {
					highlighting.set_threshold(j + 1);
					break;
				}
			}

			return highlighting;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sets the currently selected measure for the dimensions in the feature table.
	 *
	 * @param featureTable the feature table
	 * @param measure_numerical the selected numerical measure
	 * @param measure_categorical the selected categorical measure
	 */
	private static void setSelectedMeasures(
			FeatureTable featureTable,
			MEASURE_NUMERICAL measure_numerical,
			MEASURE_CATEGORICAL measure_categorical) {
		// Only numerical and categorical dimensions get a measure, and other types are left as
		// they are. The casts rely on getDimType matching the dimension's class.
		for (Dimension dim : featureTable.getDimensions()) {
			if (dim.getDimType() == DATA_TYPE.NUMERICAL) {
				((DimensionNumerical) dim).setMeasureForVisualization(measure_numerical);
			} else if (dim.getDimType() == DATA_TYPE.CATEGORICAL) {
				((DimensionCategorical) dim).setMeasureForVisualization(measure_categorical);
			}
		}
	}

}
