/*
 * Builds the ObjectBox store configuration for three persisted entities. builder() creates a
 * BoxStoreBuilder from the binary model returned by getModel() and registers each entity's info
 * object. getModel() records the last assigned entity, index and relation ids and then describes
 * each entity's properties. Every (id, uid) pair here has to agree with the matching *_ class and
 * cursor, for example SearchHistoryBean entity 3 with word as property 2 and index as property 3,
 * or stored data stops lining up with the fields.
 */
package com.zalletec.ylm.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        // The entities registered here and the entities described in getModel must be the same
        // set, or the store lacks either the schema or the cursor factory for one of them.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(SearchHistoryBean_.__INSTANCE);
        builder.entity(UserInfoBean_.__INSTANCE);
        builder.entity(WechatUserBean_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id has to be the highest one in use; entity 3 is SearchHistoryBean, and
        // this uid repeats the one in buildEntitySearchHistoryBean.
        modelBuilder.lastEntityId(3, 1132673074878011184L);
        // The zeros record that this model has no indexes or relations assigned yet.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntitySearchHistoryBean(modelBuilder);
        buildEntityUserInfoBean(modelBuilder);
        buildEntityWechatUserBean(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntitySearchHistoryBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SearchHistoryBean");
        // lastPropertyId names the highest property, here index (3), with the same uid as on the
        // index line below, so adding a property means raising it.
        entityBuilder.id(3, 1132673074878011184L).lastPropertyId(3, 4932077582616705760L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 607812067306336347L)
                .flags(1);
        entityBuilder.property("word", 9).id(2, 3598137096145875973L);
        entityBuilder.property("index", 5).id(3, 4932077582616705760L)
                .flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityUserInfoBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserInfoBean");
        // Property ids run from 1 to 14 with no gap, so a new property would take 15, and this
        // last-property entry would move with it.
        entityBuilder.id(2, 5015203894969894631L).lastPropertyId(14, 6862011444412903458L);
        entityBuilder.flags(1);
        // The store key is the long idx, and the int id is kept as an ordinary property on the
        // next line.
        entityBuilder.property("idx", 6).id(1, 193646513571747575L)
                .flags(1);
        entityBuilder.property("id", 5).id(2, 4108805786326522378L)
                .flags(4);
        entityBuilder.property("headImgUrl", 9).id(3, 6514540742504049538L);
        entityBuilder.property("name", 9).id(4, 4154995147195117616L);
        entityBuilder.property("sex", 9).id(5, 1879160268414510455L);
        entityBuilder.property("brithday", 9).id(6, 5289033548971346355L);
        entityBuilder.property("level", 9).id(7, 3817824243506514838L);
        entityBuilder.property("integralNum", 5).id(8, 5338478257864144754L)
                .flags(4);
        entityBuilder.property("fansCount", 5).id(9, 1293608732057058001L)
                .flags(4);
        entityBuilder.property("telephone", 9).id(10, 3074273612225890375L);
        entityBuilder.property("contributorId", 9).id(11, 5394478756696392983L);
        entityBuilder.property("specialId", 6).id(12, 8237980217699292674L)
                .flags(4);
        entityBuilder.property("relationId", 6).id(13, 1146389944588833759L)
                .flags(4);
        entityBuilder.property("levelOneCount", 5).id(14, 6862011444412903458L)
                .flags(4);
        entityBuilder.entityDone();
    }

    /**
     * WechatUserBean is entity 1 with three properties, and its key is also named idx.
     */
    private static void buildEntityWechatUserBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("WechatUserBean");
        entityBuilder.id(1, 8693899415280467520L).lastPropertyId(3, 4119906922246943153L);
        entityBuilder.flags(1);
        entityBuilder.property("idx", 6).id(1, 6951837448471945005L)
                .flags(1);
        entityBuilder.property("headImageUrl", 9).id(2, 8511327199835315001L);
        entityBuilder.property("nickname", 9).id(3, 4119906922246943153L);
        entityBuilder.entityDone();
    }
}
