package br.com.evralor.api.rest.gateway.service;

import br.com.evralor.api.business.model.ITO;
import br.com.evralor.api.business.model.ResultMap;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.persistence.repository.Order;
import br.com.evralor.api.gateway.util.ConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.QueryParam;

/**
 * Interface that defines the basic read-only operations of an Entity Service .
 */
public interface IReadOnlyResourceService<Key extends Serializable> extends IResource {

    /**
     * Performs a list query using specific LOV parameters. The LOV method should return the key (ID) and a descriptor
     * field.
     * 
     * @param pSearch
     *            Search or Filter POST parameters.
     * @return
     */
    public ResultMap lovPost(String pSearch);

    /**
     * Performs a list GET query using specific LOV parameters. The LOV method should return the key (ID) and a
     * descriptor field. This method performs the same operation as <code>@lovPost</code> using a simpler method.
     * 
     * @param pSearch
     *            Search or Filter GET parameters.
     * @return
     */
    public ResultMap lovGet(SearchParametersTO pSearch);

    /**
     * Returns a list of object/DTO.
     * 
     * @param pFilters
     *            Query limit and offset. A null object returns the entire result set.
     * @return
     */
    public ResultMap listPost(String pFilters);

    /**
     * Returns a list of object/DTO. This method performs the same operation as <code>@listPost</code> using a simpler
     * method.
     * 
     * @param pFilters
     *            Query limit and offset. A null object returns the entire result set.
     * @return
     */
    public ResultMap listGet(SearchParametersTO pFilters);

    /**
     * Returns an Object by an ID.
     * 
     * @param pKey
     *            DTO Object ID
     * @return
     */
    public ResultMap get(Key pKey);

    public static class SearchParametersTO implements ITO {
        private static Integer DEFAULT_PAGE  = 50;
        private static Integer MAX_PAGE      = 1000;
        private boolean limitedPageSize = true;

        @QueryParam("pageIndex")
        @DefaultValue("0")
        protected Integer      pageIndex     = 0;
        @QueryParam("pageSize")
        protected Integer      pageSize;
        @QueryParam("sortField")
        protected String       sortField;

        @QueryParam("sortOrder")
        protected Boolean      sortOrder;

        @QueryParam("search")
        protected String       search;

        @QueryParam("filters")
        protected String       filters;

        public SearchParametersTO() {
            setPageSize(DEFAULT_PAGE);
            sortOrder = Boolean.TRUE;
        }

        public SearchParametersTO(final Map<String, Object> pMap) {
            this();
            if (pMap.containsKey("pageIndex")) {
                pageIndex = (Integer) pMap.get("pageIndex");
            }

            if (pMap.containsKey("pageSize")) {
                setPageSize((Integer) pMap.get("pageSize"));
            }

            if (pMap.containsKey("sortField")) {
                sortOrder = pMap.containsKey("sortOrder") ? (Boolean) pMap.get("sortOrder") : Boolean.TRUE;
                sortField = (String) pMap.get("sortField");
            }

            if (pMap.containsKey("search")) {
                search = (String) pMap.get("search");
            }

            if (pMap.containsKey("filters")) {
                filters = (String) pMap.get("filters");
            }
        }

        public Integer getPageIndex() {
            if (pageIndex == null) {
                pageIndex = 0;
            }
            return pageIndex;
        }

        public void setPageIndex(final Integer pPageIndex) {
            pageIndex = pPageIndex;
        }

        /**
         * @return Pagination size.
         */
        public Integer getPageSize() {
            if ((pageSize == null) || (pageSize == 0)) {
                pageSize = DEFAULT_PAGE;
            } else if (limitedPageSize && (pageSize > MAX_PAGE)) {
                pageSize = MAX_PAGE;
            }

            return pageSize;
        }

        public void setPageSize(final Integer pPageSize) {
            pageSize = pPageSize;
        }

        public void toUnlimedPageSize() {
            limitedPageSize = false;
        }

        /**
         * @return Field to be sorted.
         */
        public String getSortField() {
            return sortField;
        }

        public void setSortField(final String pSortField) {
            sortField = pSortField;
        }

        /**
         * @return True to ASC or False to DESC. Default is TRUE.
         */
        public boolean getSortOrder() {
            return sortOrder == null ? true : sortOrder;
        }

        public void setSortOrder(final Boolean pSortOrder) {
            sortOrder = pSortOrder;
        }

        public String getSearch() {
            return search;
        }

        public void setSearch(final String pSearch) {
            search = pSearch;
        }

        public String getFilters() {
            return filters;
        }

        public void setFilters(final String pFilters) {
            filters = pFilters;
        }

        /**
         * Returns the filters as Mapped Filters
         * 
         * @return
         */
        public Map<String, Object> getFiltersMap() {
            final Map<String, Object> map = new HashMap<String, Object>();
            if (hasFilters()) {
                final Map<String, Object> converted = ConvertUtils.deserializeJSON(filters);

                converted.remove("class");
                converted.remove("hasValue");

                map.putAll(converted);
            }

            return map;
        }

        /**
         * Return a list of Filters By. This return does not includes native Criteria, like search.
         * 
         * @return
         */
        public By[] parseBys() {
            return parseBys(null);
        }

        /**
         * Return a list of Filters By. This return does not includes native Criteria, like search.
         * 
         * @return
         */
        public By[] parseBys(final Map<String, Object> pStaticFilters) {
            final List<By> listBys = new ArrayList<By>();
            if (hasFilters() || ((pStaticFilters != null) && !pStaticFilters.isEmpty())) {
                final Map<String, Object> filtersMap = getFiltersMap();

                if ((pStaticFilters != null) && !pStaticFilters.isEmpty()) {
                    filtersMap.putAll(pStaticFilters);
                }

                if (!filtersMap.isEmpty()) {
                    for (final Map.Entry<String, Object> it : filtersMap.entrySet()) {

                        final String field = it.getKey();
                        final Object value = it.getValue();

                        listBys.add(By.eq(field, value));
                    }
                }
            }

            return (listBys == null || listBys.isEmpty()) ? null : listBys.toArray(new By[0]);
        }

        /**
         * Parses the sort order options into the Order domain object.
         * 
         * 
         * 
         * @param pDefault
         *            Order used when no sort field is set.
         * @return
         */
        public Order parseOrder(final Order pDefault) {
            Order result = pDefault;
            if (hasSort()) {
                result = new Order(getSortField(), getSortOrder());
            }

            return result;
        }

        /**
         * @return True if the filter property is not null
         */
        public boolean hasFilters() {
            return (filters != null) && !filters.isEmpty();
        }

        /**
         * @return True if a sort field is set
         */
        public boolean hasSort() {
            return (sortField != null) && !sortField.isEmpty();
        }

        /**
         * @param pDefault
         * @return
         */
        public Integer getPageSize(final Integer pDefault) {
            return getPageSize().equals(MAX_PAGE) ? pDefault : getPageSize();
        }
    }
}
