/*
 * Writes UserInfoBean objects into the store. put splits the fields over two native collect calls.
 * The first call opens the record with four strings. The second adds the remaining strings and all
 * numbers, finishes the record under entity.idx and returns the id the store assigned, which is
 * copied back into idx. Property ids come from UserInfoBean_, so they match the model.
 */
package com.zalletec.ylm.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class UserInfoBeanCursor extends Cursor<UserInfoBean> {
    private static final UserInfoBean_.UserInfoBeanIdGetter ID_GETTER = UserInfoBean_.__ID_GETTER;

    private static final int __ID_id = UserInfoBean_.id.id;
    private static final int __ID_headImgUrl = UserInfoBean_.headImgUrl.id;
    private static final int __ID_name = UserInfoBean_.name.id;
    private static final int __ID_sex = UserInfoBean_.sex.id;
    private static final int __ID_brithday = UserInfoBean_.brithday.id;
    private static final int __ID_level = UserInfoBean_.level.id;
    private static final int __ID_integralNum = UserInfoBean_.integralNum.id;
    private static final int __ID_fansCount = UserInfoBean_.fansCount.id;
    private static final int __ID_telephone = UserInfoBean_.telephone.id;
    private static final int __ID_contributorId = UserInfoBean_.contributorId.id;
    private static final int __ID_levelOneCount = UserInfoBean_.levelOneCount.id;
    private static final int __ID_specialId = UserInfoBean_.specialId.id;
    private static final int __ID_relationId = UserInfoBean_.relationId.id;

    @Override
    public final long getId(UserInfoBean entity) {
        return ID_GETTER.getId(entity);
    }

    public UserInfoBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserInfoBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(UserInfoBean entity) {
        String headImgUrl = entity.getHeadImgUrl();
        // Each string is paired with its property id, or with 0 when it is null, so a null value
        // is left out instead of stored.
        int __id2 = headImgUrl != null ? __ID_headImgUrl : 0;
        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;
        String sex = entity.getSex();
        int __id4 = sex != null ? __ID_sex : 0;
        String brithday = entity.getBrithday();
        int __id5 = brithday != null ? __ID_brithday : 0;
        // This call passes record id 0 and only opens the record. These four strings go first
        // because the closing call below has only three string slots, and there are seven strings
        // to write.
        collect400000(this.cursor, 0, 1, __id2, headImgUrl, __id3, name, __id4, sex, __id5, brithday);

        String level = entity.getLevel();
        int __id6 = level != null ? __ID_level : 0;
        String telephone = entity.getTelephone();
        int __id8 = telephone != null ? __ID_telephone : 0;
        String contributorId = entity.getContributorId();
        int __id9 = contributorId != null ? __ID_contributorId : 0;
        // Slot use in this call: three strings (level, telephone, contributorId), an empty
        // byte-array slot, three long slots for specialId, relationId and the int id, then three
        // int slots for integralNum, fansCount and levelOneCount. An idx of 0 inserts a new
        // record; any other value replaces that record.
        long __assignedId = collect313311(this.cursor, entity.idx, 2, __id6, level, __id8, telephone, __id9, contributorId, 0, null, __ID_specialId, entity.getSpecialId(), __ID_relationId, entity.getRelationId(), __ID_id, entity.getId(), __ID_integralNum, entity.getIntegralNum(), __ID_fansCount, entity.getFansCount(), __ID_levelOneCount, entity.getLevelOneCount(), 0, 0.0F, 0, 0.0);
        // Writing the key back lets a second put of the same object update it instead of inserting
        // a copy.
        entity.idx = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<UserInfoBean> {
        @Override
        public Cursor<UserInfoBean> createCursor(Transaction tx, long cursorHandle,
            BoxStore boxStoreForEntities) {
            return new UserInfoBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
