/*
 * Maps ITenant objects to TenantRTO transfer objects that carry only code, name, description and
 * domain, either one at a time or for a whole collection.
 */
package br.com.evralor.api.oauth.interfaces.rest.resource.assembler;

import br.com.evralor.api.business.model.ITO;
import br.com.evralor.api.business.model.ITenant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AssemblerTenant {

    protected Long id;

    /**
     * Declared as an inner class, so each TenantRTO holds a hidden reference to the
     * AssemblerTenant that created it.
     */
    public class TenantRTO implements ITO {

        protected String code;

        protected String name;

        protected String description;

        protected String domain;

        public TenantRTO(String pCode, String pName, String pDescription, String pDomain) {
            this.code = pCode;
            this.name = pName;
            this.description = pDescription;
            this.domain = pDomain;
        }

        public String getCode() {
            return this.code;
        }

        public String getName() {
            return this.name;
        }

        public String getDescription() {
            return this.description;
        }

        public String getDomain() {
            return this.domain;
        }

    };

    /**
     * Builds a new list in the collection's iteration order, one TenantRTO per tenant; an empty
     * collection gives an empty list.
     */
    public List<TenantRTO> assembler(Collection<ITenant> pTenants) {
        List<TenantRTO> list = new ArrayList<TenantRTO>();
        for (ITenant it : pTenants) {
            list.add(assembler(it));
        }
        return list;
    }

    public TenantRTO assembler(ITenant pTenant) {
        return new TenantRTO(pTenant.getCode(), pTenant.getName(), pTenant.getDescription(), pTenant.getDomain());
    }
}
